package com.unionpay.pboctransaction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PbocUtilTest {

	@Test
	public void lastEntryEndingAtStatusWordIsListed() {
		// one "61" template whose 8 data bytes end right before the status word 9000
		assertEquals(1, PbocUtil.parseAppList("610A08A0000003330101019000").size());
	}
}
