package com.solletra.gmbw.entity;

/**
 * Response of getImprove; nothing beyond the common fields is read.
 */
public class ImproveBean extends BaseBean {
}
