package com.ixsalia.bpartner;

/**
 * 
 * 客户/供应商
 * 
 */
public class BusinessPartner extends BusinessPartnerList {

	
}
