/*
 * Stand-in for a billing service (payment SDK). Billing is not rebuilt here: this agent reaches
 * no payment server, so every payment is answered unpaid.
 */
package com.billing;

import android.app.Activity;

public class BillingAgent {

	public interface PayListener {
		void onPayResult(boolean paid);
	}

	/** The agent the app asks. */
	public static BillingAgent current = new BillingAgent();

	public void pay(Activity activity, String item, String price, PayListener listener) {
		listener.onPayResult(false);
	}
}
