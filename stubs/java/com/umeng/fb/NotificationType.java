/*
 * Stand-in for Umeng's feedback notification types (com.umeng.fb).
 */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
