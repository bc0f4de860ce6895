/*
 * Saves a role from the details page when the role name, after trimming, is not empty. It walks
 * every child row of every group and collects the rows to pass to saveRole. At least one row must
 * be newly checked; otherwise it shows a toast instead.
 */
package com.ixsalia.auth;

import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.Map;

final class RoleDetailsSaveListener implements View.OnClickListener {
	RoleDetailsSaveListener(final RoleDetails paramRoleDetails) {
		this.roleDetails = paramRoleDetails;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		String roleName;
		String checkSign;
		String inSign;
		if (!"".equals(roleName =  roleDetails.nameEdit.getText().toString().trim())) {
			int count = roleDetails.adapter.getGroupCount();
			int total=0;
			ArrayList<Map<String,String>> successDataList = new ArrayList<Map<String,String>>();
			for (int groupPosition=0; groupPosition<count; groupPosition++) {
				int num;
				if ((num = roleDetails.adapter.getChildrenCount(groupPosition)) > 0) {
					for (int childPosition = 0; childPosition < num; childPosition++) {
						Map<String, String> childData = roleDetails.adapter.getChildItem(groupPosition, childPosition);
						checkSign=childData.get("isCheck");
						inSign=childData.get("beginCheck");
						// Rows with isCheck "true" are kept and counted, and rows with only
						// beginCheck "true" are kept but not counted. For example, with A checked,
						// B only beginCheck and C neither, the list is [A, B] and total is 1, so
						// the role is saved. If only B is present, total is 0 and the toast is
						// shown.
						if("true".equals(checkSign)) {
							successDataList.add(childData);
							++total;
						}else if("true".equals(inSign)){
							successDataList.add(childData);
						}
					}
				}
			}
			//内存中用于标记角色是否人员选中
			if(total==0){
				CommonUtil2.showToast(this.roleDetails,R.string._2160_role_details_least_one);
				return;
			}
			roleDetails.saveRole(roleName,successDataList);
		}else{
			CommonUtil2.showToast(this.roleDetails,R.string._2160_role_details_name_necessary);
		}

	}

	/**角色设定页面*/
	final RoleDetails roleDetails;
}
