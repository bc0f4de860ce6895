/*
 * Holds one contact's details gathered for import: name, phones, fax, email, IM, company and
 * address, plus a selection flag. toString lists every field except the two boolean flags.
 */
package com.ixsalia.bpartner;

/**
 * 保存导入的联系人信息
 */
public final class ContactInfo {
  boolean selected;
  String name;
  
  private boolean loaded = false;
  
  String homePhone;
  String workPhone;
  String workFax;

  String email;

  String im;

  String company;
  String address;

  @Override
  public final String toString() {
    return "ContactInfo [name=" + name + ", homePhone=" + homePhone + ", workPhone=" + workPhone + ", workFax=" + workFax + ", email=" + email + ", Im=" + im + ", company=" + company + ", address=" + address + "]";
  }
}
