package com.zalrilin.youmingserver.dto.qrcode.scan;

import com.zalrilin.youmingserver.dto.friend.qrcode.QrcodeReq;

/**
 * A scanned qrcode, with the share setting to use if it makes a friend; same fields as QrcodeReq.
 */
public class ScanReq extends QrcodeReq {
}
