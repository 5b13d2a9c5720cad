package com.zalrilin.youming.otherparty.zxing.qr;

/**
 * 扫码结果回调
 */
public interface IQRCode {
	/**
	 * @param text 解出的二维码内容
	 */
	public void callback(String text);
}
