package com.ixsalia.milestone;

import com.ixsalia.auth.EmployeeList;

//显示用户信息列表
public class userDisplay extends EmployeeList {
}
