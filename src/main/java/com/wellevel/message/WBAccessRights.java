/*
 * Holds a department id and its add, delete and view flag strings; each setter stores its value as
 * given, and the getters return the three flags.
 */
package com.wellevel.message;

/**
 * One department's whiteboard rights, as read from WhiteBoardDepartmentRights ("Y"/"N").
 */
public class WBAccessRights {

	/**
	 * All four stay null until their setters run.
	 */
	private String deptId, canAdd, canDelete, canView;

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setCanAdd(String canAdd) {
		this.canAdd = canAdd;
	}
	public void setCanDelete(String canDelete) {
		this.canDelete = canDelete;
	}
	public void setCanView(String canView) {
		this.canView = canView;
	}

	public String getCanAdd() {
		return canAdd;
	}
	public String getCanDelete() {
		return canDelete;
	}
	public String getCanView() {
		return canView;
	}
}
