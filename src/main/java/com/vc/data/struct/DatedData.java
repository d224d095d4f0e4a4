package com.vc.data.struct;

/**
 * Result type of HttpUtils.executeDatedDataHttpRequest, which has no implementation yet.
 */
public class DatedData {
}
