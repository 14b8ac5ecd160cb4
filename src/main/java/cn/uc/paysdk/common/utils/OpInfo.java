/*
 * Records traced operations as JSON and keeps them per thread name in a static registry. Each
 * OpInfo is a JSONObject whose setters fill the clz, func, time and remark keys, and add files it
 * under a thread name in a LimitQueue. dumpTrace turns a thread's queue into an object with
 * "tname" and a "traces" array, then removes that thread from the registry. All registry access is
 * serialized on the OpInfo class lock.
 */
package cn.uc.paysdk.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpInfo extends JSONObject {
	private static final String TNAME_KEY = "tname";
	private static final String TRACES_KEY = "traces";
	private static final String CLZ_KEY = "clz";
	private static final String FUNC_KEY = "func";
	private static final String TIME_KEY = "time";
	private static final String REMARK_KEY = "remark";
	/**
	 * This is a plain HashMap, so every access goes through the OpInfo.class lock, and its
	 * iteration order is not insertion order.
	 */
	private static final HashMap<String,LimitQueue<OpInfo>> TRACE_QUEUES =  new HashMap<String,LimitQueue<OpInfo>>();
	
	public OpInfo(){
		
	}
	
	public OpInfo(String jsonStr) throws JSONException{
		super(jsonStr);
	}
	
	/**
	 * Synchronized like the methods that read and remove from the registry. Each thread keeps at
	 * most 30 entries.
	 */
	public synchronized static void add(String threadName,OpInfo op){
		if(TRACE_QUEUES.containsKey(threadName)){
			TRACE_QUEUES.get(threadName).add(op);
			return;
		}
		
		LimitQueue<OpInfo> queue = new LimitQueue<OpInfo>(30);//临时容量
		TRACE_QUEUES.put(threadName, queue);
		queue.add(op);
	}
	
	/**
	 * 
	 * 移除此线程的trace踪迹,支持同名线程
	 * @param threadName	线程名
	 */
	public synchronized static void removeTrace(String threadName) {
		// An unknown thread name is ignored.
		if(TRACE_QUEUES.containsKey(threadName)){
			TRACE_QUEUES.get(threadName).clear();
			TRACE_QUEUES.remove(threadName);
			
			//debug
			Log.d("trace", "remove->["+threadName+"]");
		}
		
	}
	
	/**
	 * 
	 * 将第一个线程的trace dump成json
	 * @return
	 */
	public synchronized static JSONArray dumpTrace(){
		JSONArray traces = new JSONArray();
		
		Iterator<Map.Entry<String, LimitQueue<OpInfo>>> iter = TRACE_QUEUES.entrySet().iterator();
		
		// Only one entry is dumped per call, and which one depends on HashMap iteration order.
		// Each dump removes its entry, so repeated calls drain the registry one thread at a time.
		if(iter.hasNext()){
			Map.Entry<String, LimitQueue<OpInfo>> entry = iter.next();
			String threadName = entry.getKey();
			traces.put(dumpTrace(threadName));
		}
		
		return traces;
	}
	
	/**
	 * 
	 * @param threadName 根据线程名dump踪迹json
	 * @return
	 */
	public static JSONObject dumpTrace(String threadName) {
		
		// This locks the same monitor as the static synchronized methods, so the removeTrace call
		// below re-enters the lock instead of blocking.
		synchronized(OpInfo.class){
			LimitQueue<OpInfo> opInfos = TRACE_QUEUES.get(threadName);//这里可能跑出空指针异常
			JSONObject trace = new JSONObject();
			
			try {
				trace.put(TNAME_KEY, threadName);
				JSONArray traceArray = new JSONArray();
				for(OpInfo o : opInfos){
					// The array holds the OpInfo objects themselves, so changes made to them later
					// still show in the returned JSON.
					traceArray.put(o);
				}
				trace.put(TRACES_KEY, traceArray);//踪迹数组
				
				// Removal happens only after the array is built; if a JSONException is thrown
				// first, the entry stays registered.
				removeTrace(threadName);//这里处理销毁踪迹
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return trace;
		}
		
	}
	
	/**
	 * Each setter overwrites any earlier value for its key, and passing null removes the key, as
	 * JSONObject.put does.
	 */
	public void setClz(String clz) throws JSONException {
		this.put(CLZ_KEY, clz);
	}
	
	public void setFunc(String func) throws JSONException {
		this.put(FUNC_KEY, func);
	}
	
	public void setTime(String time) throws JSONException {
		this.put(TIME_KEY, time);
	}
	
	public void setRemark(String remark) throws JSONException {
		this.put(REMARK_KEY, remark);
	}

	
}
