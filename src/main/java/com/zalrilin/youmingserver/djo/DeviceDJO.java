package com.zalrilin.youmingserver.djo;

/**
 * The device a logout comes from.
 */
public class DeviceDJO {
}
