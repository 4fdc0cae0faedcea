/*
 * Reads facts about the current user, its profiles and the device's multi-user support from
 * UserManager. Each query is gated by DeviceInfo3.isSdkInRange against its own Build.VERSION_CODES
 * constant and returns null when that check fails or the call throws anything. Callers must
 * therefore read null as unknown, not as false or zero.
 */
package com.alvotia.internal;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

public final class UserManagerHelper {
	/**
	 * If getSystemService returns null, each instance query throws NullPointerException inside its
	 * try and returns null.
	 */
	public final UserManager userManager;

	public UserManagerHelper(Context context) {
		userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
	}

	/**
	 * Counts the profiles UserManager lists for this user; a personal plus a work profile gives 2,
	 * and a null list gives null.
	 */
	public final Integer getProfileCount() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.LOLLIPOP, 0, 2)) {
			try {
				List<?> userProfiles = userManager.getUserProfiles();
				if (userProfiles != null) {
					return userProfiles.size();
				}
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isDemoUser() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N_MR1, 0, 2)) {
			try {
				return userManager.isDemoUser();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isSystemUser() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.M, 0, 2)) {
			try {
				return userManager.isSystemUser();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isManagedProfile() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.R, 0, 2)) {
			try {
				return userManager.isManagedProfile();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isQuietModeEnabled() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
			try {
				UserHandle myUserHandle = Process.myUserHandle();
				// Quiet mode is asked for the calling process's own user handle.
				return userManager.isQuietModeEnabled(myUserHandle);
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isUserUnlocked() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
			try {
				return userManager.isUserUnlocked();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isUserForeground() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.S, 0, 2)) {
			try {
				return userManager.isUserForeground();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isAdminUser() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.UPSIDE_DOWN_CAKE, 0, 2)) {
			try {
				return userManager.isAdminUser();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public final Boolean isProfile() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.TIRAMISU, 0, 2)) {
			try {
				return userManager.isProfile();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	/**
	 * Static because UserManager.isHeadlessSystemUserMode is itself static and needs no service
	 * instance.
	 */
	public static Boolean isHeadlessSystemUserMode() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.S, 0, 2)) {
			try {
				return UserManager.isHeadlessSystemUserMode();
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}

	public static Boolean canSupportMultipleUsers() {
		if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
			try {
				// supportsMultipleUsers is a static UserManager call, checked against
				// Build.VERSION_CODES.N like the other queries.
				boolean result = UserManager.supportsMultipleUsers();
				return result;
			} catch (Throwable e) {
				// safe fail
			}
		}
		return null;
	}
}
