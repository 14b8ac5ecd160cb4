/*
 * Reports role milestones to UCGameSdk. setRoleInfo copies the role id, name, level, creation time
 * and zone from a RoleInfo into SDKParams. It submits them with the context held by XmSdk. The
 * type string and the full RoleInfo are only logged; the three constants supply the values for
 * type.
 */
package com.brireren.sdk.impl;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.utils.LogUtils;

public class RoleImpl {
    /*创建角色标志*/
    public static final String CREATE = "createRole";

    /*进入游戏标志*/
    public static final String ENTER_SEVER = "enterServer";

    /*升级标志*/
    public static final String LEVEL_UP = "levelUp";

    private RoleImpl() {

    }

    private static class Instance {
        private static RoleImpl mInstance = new RoleImpl();
    }

    public static RoleImpl getInstance() {
        return RoleImpl.Instance.mInstance;
    }


    /**
     * The same six parameters are sent for every type; balance, VIP, party name and level time are
     * not part of the submission.
     */
    public void setRoleInfo(String type, RoleInfo roleInfo) {
        LogUtils.line();
        LogUtils.i(type);
        LogUtils.i(roleInfo.toString());


        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        long roleLevel = roleInfo.getRoleLevel();
        String zoneId = roleInfo.getZoneId();
        String zoneName = roleInfo.getZoneName();
        roleInfo.getBalance();
        roleInfo.getVip();
        roleInfo.getPartyName();
        long createTime = roleInfo.getCreateTime();
        roleInfo.getLevelTime();

        SDKParams params = new SDKParams();
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        // Level and creation time go in as long values, while ids and names stay strings.
        params.put("roleLevel", roleLevel);
        params.put("roleCTime", createTime);
        params.put("zoneId", zoneId);
        params.put("zoneName", zoneName);
        try {
            // A failed submission is only logged, so the caller gets no error signal.
            UCGameSdk.defaultSdk().submitRoleData(XmSdk.getInstance().context, params);
        } catch (Exception e) {
            LogUtils.e("uc submitRoleData error -> " + e.getMessage());
        }
    }

}
