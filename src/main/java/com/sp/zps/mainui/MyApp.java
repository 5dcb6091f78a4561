/*
 * Owns the pjsua2 Endpoint. init creates and initialises it, adds one UDP transport with the
 * default config, and starts it; addAcc then creates accounts, and deinit destroys the library. A
 * failure in init is only printed, which can leave ep created but not started.
 */
package com.sp.zps.mainui;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

import java.util.ArrayList;

/**
 * The SIP library: started once with the observer that gets its notices, and the app's accounts.
 */
public class MyApp {
	public static MyAppObserver observer;
	public Endpoint ep;
	public ArrayList<MyAccount> accList = new ArrayList<MyAccount>();

	public void init(MyAppObserver obs, String app_dir) {
		observer = obs;
		ep = new Endpoint();
		try {
			ep.libCreate();
			ep.libInit(new EpConfig());
			ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, new TransportConfig());
			ep.libStart();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public MyAccount addAcc(AccountConfig cfg) {
		MyAccount acc = new MyAccount(cfg);
		try {
			acc.create(cfg);
		} catch (Exception e) {
			// A config the library rejects returns null, and that account is not listed.
			return null;
		}
		accList.add(acc);
		return acc;
	}

	public void delAcc(MyAccount acc) {
		accList.remove(acc);
	}

	public void deinit() {
		accList.clear();
		try {
			ep.libDestroy();
		} catch (Exception e) {
			System.out.println(e);
		}
		// delete frees the native Endpoint, and ep stays null until the next init.
		ep.delete();
		ep = null;
	}
}
