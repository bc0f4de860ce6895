/*
 * Computes a business partner's balance on a worker thread and sends it to the details screen's
 * handler. It filters the arrears report to this partner, reads its second total, then rounds it
 * half up to six decimal places.
 */
package com.ixsalia.bpartner;

import android.os.Message;

import com.ixsalia.report.arrears.BPartnerArrearsReport;

import java.math.BigDecimal;

/**
 * 余额计算器线程
 */
final class BalanceCalculator extends Thread {
  final BusinessPartnerDetails details;
  BalanceCalculator(BusinessPartnerDetails d) {
    this.details = d;
  }
  @Override
  public final void run() {
    final BPartnerArrearsReport report = new BPartnerArrearsReport(details, details.isCustomer, true);
    report.applyFilter(0, 0, -1, -1, details.partnerId, -1, null, null);
    final double d = report.getTotals()[1];
    final BigDecimal b2 = new BigDecimal(d);
    report.close();
    final double balance = b2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    final Message msg = new Message();
    // The balance travels boxed as a Double in obj, and the handler reads it there.
    msg.obj = balance;
    details.handler.sendMessage(msg);
  }
}
