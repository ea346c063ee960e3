/*
 * Builds a business-host request that deletes one work form, sending the current account's aid and
 * the form id. Security follows DataCache.isSandbox on each call.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;

public class WorkDeleteSession extends BuzHttpSession {

	public WorkDeleteSession(String workformId) {
		super();

		DataCache dataCache = DataCache.getInstance();

		String host = dataCache.hostParams.hostBusiness;
		String address = String.format("%s/problem/deleteWorkForm.do", host);
		setAddress(address);

		// The aid here comes from AccountManager.getCurrentAccount(), not from DataCache.account
		// as in the bind-info requests.
		addBillingPair("aid", "" + AccountManager.getCurrentAccount().getAid());
		addBillingPair("workformId", workformId);

		buildParamPair();
	}

	/**
	 * 得到安全对象
	 */
	@Override
	public BillingSecurity getSecurity() {
		if (DataCache.getInstance().isSandbox) {
			return BillingSecurity.securitySandbox;
		} else {
			return BillingSecurity.security;
		}
	}
}
