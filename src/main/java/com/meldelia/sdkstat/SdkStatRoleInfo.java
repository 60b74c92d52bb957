/*
 * Holds the four role values that stats events carry and prints them as one line.
 */
package com.meldelia.sdkstat;

/** The role that stats events are reported with. */
public class SdkStatRoleInfo {
	private String serverName;
	private String roleName;
	private String roleLevel;
	private String roleId;

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Override
	public String toString() {
		// Unset fields print as null; roleId r7, roleName Ann, level 3 and server One give "role
		// r7 Ann level 3 on One".
		return "role " + roleId + " " + roleName + " level " + roleLevel + " on " + serverName;
	}
}
