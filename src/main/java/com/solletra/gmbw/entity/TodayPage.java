package com.solletra.gmbw.entity;

/**
 * Response of the read-page calls; nothing beyond the common fields is read.
 */
public class TodayPage extends BaseBean {
}
