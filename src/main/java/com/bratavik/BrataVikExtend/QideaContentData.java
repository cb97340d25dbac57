package com.bratavik.BrataVikExtend;

import android.net.Uri;

public class QideaContentData {
	public static final String AUTHORITY="org.qidea.qideasetting";
	
	public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORITY);
	
	public static final String QIDEA_TYPE_SETTING="qideasetting";
	/**
	 * The trailing /# follows the UriMatcher wildcard for a numeric path segment.
	 */
	public static final String QIDEA_TYPE_SETTING_WITHNAME="qideasetting/#";
	public static final String QIDEA_TYPE_OTHER="qideaother";
	public static final String QIDEA_TYPE_OTHER_WITHNAME="qideaother/#";
	public static final String QIDEA_COLUMN_ID="id";
	public static final String QIDEA_COLUMN_NAME="name";
	public static final String QIDEA_COLUMN_CONTENT="content";
	
	public static final Uri CONTENT_QIDEASETTING=Uri.parse("content://"+AUTHORITY+"/"+QIDEA_TYPE_SETTING);
	public static final Uri CONTENT_QIDEAOTHER=Uri.parse("content://"+AUTHORITY+"/"+QIDEA_TYPE_OTHER);
}
