/*
 * Sums the fAmount or fReceived string values across a list of order maps. Null or empty strings
 * count as zero, and the total is rounded to two decimal places.
 */
package com.ixsalia.sales.order;

import android.content.Context;

import com.ixsalia.stock2.ProductDocDao;

import java.util.HashMap;
import java.util.List;

public class SalesTotalCalculator extends ProductDocDao {
    public SalesTotalCalculator(Context context) {
        super(context);
    }

    public double sumAmount(List<HashMap<String, Object>> currentOrders) {
        double total = 0.0;
        for (int i = 0; i < currentOrders.size(); i++) {
            new HashMap<>();
            String amount = (String) currentOrders.get(i).get("fAmount");
            // A non-numeric string makes Double.valueOf throw NumberFormatException. For example,
            // "1.234" and "2.5" sum to 3.734; times 100 that is 373.4, which rounds to 373 and
            // returns 3.73.
            total += (amount == null || amount.equals("")) ? 0.0 : Double.valueOf(amount).doubleValue();
        }
        // Rounded to two decimal places
        return ((double) Math.round(total * 100.0)) / 100.0;
    }

    public double sumReceived(List<HashMap<String, Object>> currentOrders) {
        double total = 0.0;
        for (int i = 0; i < currentOrders.size(); i++) {
            new HashMap<>();
            String received = (String) currentOrders.get(i).get("fReceived");
            // Same rule as sumAmount, applied to the fReceived key; an empty list returns 0.0.
            total += (received == null || received.equals("")) ? 0.0 : Double.valueOf(received).doubleValue();
        }
        // Rounded to two decimal places
        return ((double) Math.round(total * 100.0)) / 100.0;
    }
}
