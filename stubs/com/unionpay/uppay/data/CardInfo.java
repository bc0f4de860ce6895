// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.data.CardInfo):
// the card being paid with, as the card forms fill it in.
package com.unionpay.uppay.data;

public class CardInfo {
    public String bankName;
    public String cardNumber;
    public String cardType;
    public String smsCode;
    public String phone;
}
