// Stand-in for the Baidu game platform SDK's payment order.
package com.baidu.platformsdk;

import java.util.LinkedHashMap;

public class PayOrderInfo {

	private final LinkedHashMap<String, Object> mFields = new LinkedHashMap<>();

	public void setCooperatorOrderSerial(String serial) {
		mFields.put("serial", serial);
	}

	public void setProductName(String productName) {
		mFields.put("productName", productName);
	}

	public void setTotalPriceCent(long priceCent) {
		mFields.put("priceCent", priceCent);
	}

	public void setRatio(int ratio) {
		mFields.put("ratio", ratio);
	}

	public void setExtInfo(String extInfo) {
		mFields.put("extInfo", extInfo);
	}

	public void setCpUid(String cpUid) {
		mFields.put("cpUid", cpUid);
	}

	@Override
	public String toString() {
		return mFields.toString();
	}
}
