/*
 * authSetting is RoleList under another name and adds no members.
 */
package com.ixsalia.auth;

public class authSetting extends RoleList
{
}
