package com.zalrilin.youmingserver.djo;

/**
 * Base of CoverSub.
 */
public class CoverDJO {
}
