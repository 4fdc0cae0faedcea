/*
 * Gathers unrelated static helpers for the tunnel and player code: little-endian byte encoding,
 * percent decoding, checks that a path lies under allowed directories, null-aware comparison,
 * reflective touch-target lookup, network-type detection, multi-touch coordinates, coordinate
 * strings, MD5 hashing and event reporting. The path checks share isWithinFile, which walks parent
 * links after canonicalisation. The touch helpers share two cached reflective fields, which
 * getDeepestTouchTarget fills lazily and resetTouchFields clears, and getFirstTouchTarget relies
 * on them being set first. The instance methods supply device, account and clock values through
 * the fingerprint provider interface.
 */
package com.dianping.nvnetwork.tunnel.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.android.httpdns.NetworkType;
import com.meituan.android.time.ServerClock;
import com.meituan.msi.provider.PathProvider;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.xm.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okio.ByteString;

public final class TunnelUtil
  implements FingerprintInfoProvider
{
  /**
   * Reflective handle on the child field of the touch-target type. It stays null until
   * getDeepestTouchTarget resolves it, which happens only after touchTargetField is set.
   */
  public static Field childField = null;
  public static Field touchTargetField = null;

  public static byte[] intToBytes(int value)
  {
    // Little-endian, with the lowest byte first: 0x01020304 gives {4, 3, 2, 1}.
    byte[] bytes = new byte[4];
    bytes[0] = ((byte)(value & 0xFF));
    bytes[1] = ((byte)(0xFF & value >> 8));
    bytes[2] = ((byte)(0xFF & value >> 16));
    bytes[3] = ((byte)(0xFF & value >> 24));
    return bytes;
  }

  public static byte[] shortToBytes(short value)
  {
    byte[] bytes = new byte[2];
    bytes[0] = ((byte)value);
    // Low byte first, as in intToBytes, so 0x0102 gives {2, 1}. The sign-extending shift does no
    // harm because the mask keeps only eight bits.
    bytes[1] = ((byte)(0xFF & value >> 8));
    return bytes;
  }

  public static byte[] stringToBytes(String value)
  {
    // Uses the platform default charset.
    return value.getBytes();
  }

  public static boolean isWithinFile(File file, File parent)
  {
    // Reaching null means the walk passed the root without meeting parent. Matching uses
    // File.equals on path strings, so callers pass canonical files so that different spellings of
    // one path match. parent must be non-null.
    if (file == null)
      return false;
    if (parent.equals(file))
      return true;
    return isWithinFile(file.getParentFile(), parent);
  }

  public static String decodePercent(String value, Charset charset)
  {
    int length = value.length();
    // An empty string returns before the charset check, so a null charset is accepted in that
    // case.
    if (length == 0)
      return value;
    if (charset == null)
      throw new RuntimeException("Charset must not be null");
    ByteArrayOutputStream out = new ByteArrayOutputStream(length);
    int decoded = 0;
    for (int i = 0; i < length; i++)
    {
      char ch = value.charAt(i);
      if (ch == '%')
      {
        // A '%' needs two more characters, so a trailing "%4" throws.
        if (i + 2 >= length)
          throw new IllegalArgumentException("Invalid encoded sequence \"" + value.substring(i) + "\"");
        char high = value.charAt(i + 1);
        char low = value.charAt(i + 2);
        int highDigit = Character.digit(high, 16);
        int lowDigit = Character.digit(low, 16);
        if ((highDigit == -1) || (lowDigit == -1))
          throw new IllegalArgumentException("Invalid encoded sequence \"" + value.substring(i) + "\"");
        // Two hex digits make one byte: "%2F" gives 2*16+15 = 47.
        out.write((char)((highDigit << 4) + lowDigit));
        decoded = 1;
        i += 2;
      }
      else
      {
        // Other characters are re-encoded one whole code point at a time, so a surrogate pair is
        // never split, and the loop then skips past its second unit.
        int end = i + Character.charCount(value.codePointAt(i));
        byte[] bytes = value.substring(i, end).getBytes(charset);
        out.write(bytes, 0, bytes.length);
        i = end - 1;
      }
    }
    // If no escape was seen, the input object itself is returned with no round trip through bytes.
    if (decoded != 0)
      value = new String(out.toByteArray(), charset);
    return value;
  }

  public static boolean isPathWithin(File dir, String path)
  {
    if (TextUtils.isEmpty(path))
      return false;
    // Any http or https URL passes without a directory check.
    if (URLUtil.isNetworkUrl(path))
      return true;
    try
    {
      // Canonicalising both sides resolves ".." and symbolic links before the parent walk, so
      // "dir/../x" is not taken as lying inside dir.
      boolean within = isWithinFile(new File(path).getCanonicalFile(), dir.getCanonicalFile());
      return within;
    }
    catch (IOException e)
    {
    }
    // A failure to canonicalise counts as outside.
    return false;
  }

  public static boolean isAllowedPath(String path, String dirPath)
  {
    if (TextUtils.isEmpty(path))
      return false;
    if (URLUtil.isNetworkUrl(path))
      return true;
    // Paths that PassportUtils.isSharedDirPath accepts skip the directory check.
    if (PassportUtils.isSharedDirPath(path))
      return true;
    try
    {
      boolean within = isWithinFile(new File(path).getCanonicalFile(), new File(dirPath).getCanonicalFile());
      return within;
    }
    catch (IOException e)
    {
    }
    return false;
  }

  public static boolean isWithinProviderDirs(File file, PathProvider provider)
  {
    if (file == null)
      return false;
    try
    {
      // Tries the provider's base, user and temp directories in that order, and the first match
      // wins. An exception on an earlier directory, such as a null path, ends the whole check with
      // false.
      if (isWithinFile(file.getCanonicalFile(), provider.getBaseDirectory().getCanonicalFile()))
        return true;
      if (isWithinFile(file.getCanonicalFile(), new File(provider.getUserDirectory()).getCanonicalFile()))
        return true;
      return isWithinFile(file.getCanonicalFile(), new File(provider.getTempDirectory()).getCanonicalFile());
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public static boolean isPathInProviderDirs(String path, PathProvider provider)
  {
    if (TextUtils.isEmpty(path))
      return false;
    if (URLUtil.isNetworkUrl(path))
      return true;
    if (PassportUtils.isSharedDirPath(path))
      return true;
    try
    {
      // The path is canonicalised here and again inside isWithinProviderDirs.
      boolean within = isWithinProviderDirs(new File(path).getCanonicalFile(), provider);
      return within;
    }
    catch (IOException e)
    {
    }
    return false;
  }

  public static void logBabel(HashMap map)
  {
    Babel.log("mtplayer", "mtplayer babel log", map);
  }

  public static String basicAuthHeader(String userName, String password)
  {
    try
    {
      // Encodes "user:password" as ISO-8859-1, then as Base64. For example, "a" and "b" give
      // "Basic YTpi".
      String header = "Basic " + ByteString.of((userName + ":" + password).getBytes("ISO-8859-1")).base64();
      return header;
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
      throw new AssertionError();
    }
  }

  public static int compareNullable(Comparable first, Comparable second)
  {
    // The same reference, including two nulls, compares equal.
    if (first == second)
      return 0;
    // With a null first argument, second is asked to compare itself with null and the answer is
    // negated, so the result depends on how second's compareTo treats null.
    if (first == null)
      return -second.compareTo(null);
    return first.compareTo(second);
  }

  public static int compareInPairs(Comparable... comparables)
  {
    if (comparables.length == 0)
      return 0;
    if (comparables.length % 2 != 0)
      throw new IllegalArgumentException("The number of params must be even.");
    // Arguments are read as pairs (a1, b1, a2, b2, ...) and compared in order like a sort key. The
    // first pair whose members are not the same reference decides the result.
    for (int i = 0; i < comparables.length; i += 2)
    {
      Comparable first = comparables[i];
      Comparable second = comparables[(i + 1)];
      if (first != second)
        return compareNullable(first, second);
    }
    return 0;
  }

  public static boolean isEqualTo(Object object, String value)
  {
    // Two nulls are equal, and a null object never equals a non-null value.
    return (object == value) || ((object != null) && (object.equals(value)));
  }

  // Follows ViewGroup.mFirstTouchTarget.child via reflection down to the innermost touched view.
  public static View getDeepestTouchTarget(View view)
  {
    // A view that is not a group has no touch targets.
    if (!(view instanceof ViewGroup))
      return null;
    if (touchTargetField == null)
    {
      try
      {
        // Resolved once and cached. A failure leaves the field null, so the lookup is tried again
        // on the next call.
        touchTargetField = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        touchTargetField.setAccessible(true);
      }
      catch (Exception e)
      {
      }
    }
    if (childField == null)
    {
      try
      {
        if (touchTargetField != null)
        {
          // Looked up on the declared type of mFirstTouchTarget, so this step depends on that
          // field having been found.
          childField = touchTargetField.getType().getDeclaredField("child");
          childField.setAccessible(true);
        }
      }
      catch (Exception e)
      {
      }
    }
    // Without both fields the reflective path is unavailable, and null is returned.
    if ((touchTargetField == null) || (childField == null))
      return null;
    // Descends one level per pass, from a group to its first touch target's child, until it
    // reaches a non-group or a group with no target. If view itself has no target, the result is
    // null.
    View target = getFirstTouchTarget((ViewGroup)view);
    while (true)
    {
      View next;
      if ((target instanceof ViewGroup))
        next = getFirstTouchTarget((ViewGroup)target);
      else
        next = null;
      if (next == null)
        return target;
      target = next;
    }
  }

  public static View getFirstTouchTarget(ViewGroup group)
  {
    try
    {
      // Expects both fields to be set already, as getDeepestTouchTarget ensures. If they are null,
      // the exception is swallowed and null is returned.
      Object touchTarget = touchTargetField.get(group);
      if (touchTarget != null)
      {
        Object child = childField.get(touchTarget);
        if ((child instanceof View))
          return (View)child;
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }

  public static boolean isBlank(String value)
  {
    // Null, empty and all-whitespace strings count as blank, while "  a " does not.
    if (value != null)
    {
      int length = value.length();
      if (length != 0)
      {
        for (int i = 0; i < length; i++)
          if (!Character.isWhitespace(value.charAt(i)))
            return false;
      }
    }
    return true;
  }

  public static int hashOf(Object... objects)
  {
    // The hash depends on argument order and accepts null elements, as Arrays.hashCode defines.
    return Arrays.hashCode(objects);
  }

  public static boolean isNetworkConnected(Context context)
  {
    boolean connected = false;
    try
    {
      // A failure anywhere, including a null context, counts as disconnected.
      NetworkInfo networkInfo = ((ConnectivityManager)context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnected()))
        connected = true;
      return connected;
    }
    catch (Throwable e)
    {
    }
    return false;
  }

  public static NetworkType getNetworkType(Context context)
  {
    // NET_UNKNOWN is returned for a null context, a missing service, no active network, or a
    // network that is neither connected nor connecting.
    NetworkType networkType = NetworkType.NET_UNKNOWN;
    if (context == null)
      return networkType;
    NetworkInfo networkInfo = null;
    ConnectivityManager manager = null;
    try
    {
      manager = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
    }
    catch (NullPointerException e)
    {
    }
    if (manager == null)
      return networkType;
    try
    {
      networkInfo = manager.getActiveNetworkInfo();
    }
    catch (Exception e)
    {
    }
    if (networkInfo == null)
      return networkType;
    if (networkInfo.isConnectedOrConnecting())
    {
      int type = networkInfo.getType();
      // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE. Any other type stays
      // NET_UNKNOWN.
      if (type == 1)
      {
        networkType = NetworkType.NET_WIFI;
      }
      else if (type == 0)
      {
        try
        {
          // Mobile network: classify by TelephonyManager network subtype.
          int subtype = networkInfo.getSubtype();
          switch (subtype)
          {
          case 20:
            networkType = NetworkType.NET_5G;
            break;
          case 1:
          case 2:
          case 4:
          case 7:
          case 11:
            networkType = NetworkType.NET_2G;
            break;
          case 3:
          case 5:
          case 6:
          case 8:
          case 9:
          case 10:
          case 12:
          case 14:
          case 15:
            networkType = NetworkType.NET_3G;
            break;
          case 13:
            networkType = NetworkType.NET_4G;
            break;
          // A subtype not listed above leaves NET_UNKNOWN even though the device is on mobile
          // data.
          default:
            break;
          }
        }
        catch (Throwable e)
        {
        }
      }
    }
    return networkType;
  }

  public static float getTouchX(MotionEvent event, boolean average)
  {
    // The raw-minus-local difference turns a view coordinate into a screen coordinate. It is taken
    // from the primary pointer and applied to every pointer.
    float offset = event.getRawX() - event.getX();
    // 6 is ACTION_POINTER_UP: the lifting pointer is left out.
    int upIndex;
    if (event.getActionMasked() == 6)
      upIndex = event.getActionIndex();
    else
      upIndex = -1;
    // Averaging gives the centre of the pointers still down. Pointers at 100 and 300 average to
    // 200, and if the one at 300 is lifting, the result is 100.
    if (average)
    {
      int count = event.getPointerCount();
      float sum = 0.0F;
      int used = 0;
      for (int i = 0; i < count; i++)
      {
        if (i != upIndex)
        {
          sum += event.getX(i) + offset;
          used++;
        }
      }
      return sum / used;
    }
    int count = event.getPointerCount();
    int last = count - 1;
    // Without averaging, the highest-index pointer is used, stepping back one if that pointer is
    // the one lifting.
    if (last == upIndex)
      last = count - 2;
    return offset + event.getX(last);
  }

  public static float getTouchY(MotionEvent event, boolean average)
  {
    // Works like getTouchX, on the vertical axis.
    float offset = event.getRawY() - event.getY();
    // 6 is ACTION_POINTER_UP: the lifting pointer is left out.
    int upIndex;
    if (event.getActionMasked() == 6)
      upIndex = event.getActionIndex();
    else
      upIndex = -1;
    if (average)
    {
      int count = event.getPointerCount();
      float sum = 0.0F;
      int used = 0;
      for (int i = 0; i < count; i++)
      {
        if (i != upIndex)
        {
          sum += event.getY(i) + offset;
          used++;
        }
      }
      return sum / used;
    }
    int count = event.getPointerCount();
    int last = count - 1;
    if (last == upIndex)
      last = count - 2;
    return offset + event.getY(last);
  }

  public static void resetTouchFields()
  {
    // Makes the next getDeepestTouchTarget call look both fields up again.
    touchTargetField = null;
    childField = null;
  }

  public static void reportServerStartFail()
  {
    SnifferProxy.getSniffer().smell("mt_mtplayer_video_sdk", "mtplayer_video_proxy", "server_start_fail");
  }

  public static void reportVideoSniffer(String type, String describe, String log)
  {
    SnifferProxy.getSniffer().smell("mt_mtplayer_video_sdk", type, describe, log);
  }

  public static String formatLatLng(LatLngPoint point)
  {
    // Writes longitude first, then latitude, each with %f's six decimals. Locale.US keeps '.' as
    // the decimal mark, matching the order and format parseLatLng reads.
    if (point != null)
      return String.format(Locale.US, "%f,%f", new Object[] { Double.valueOf(point.getLongitude()), Double.valueOf(point.getLatitude()) });
    return null;
  }

  // Parses "longitude,latitude".
  public static LatLngPoint parseLatLng(String value)
  {
    if (TextUtils.isEmpty(value))
      return null;
    // Parts after the second are ignored. Fewer than two parts, or a part that is not a number,
    // returns null.
    String[] parts = value.split(",");
    try
    {
      double longitude = Double.parseDouble(parts[0]);
      double latitude = Double.parseDouble(parts[1]);
      // Values out of range return null; for example, "200,30" fails the longitude bound.
      if ((Math.abs(longitude) <= 180.0D) && (Math.abs(latitude) <= 90.0D))
      {
        // The constructor takes latitude first, the reverse of the string order.
        LatLngPoint point = new LatLngPoint(latitude, longitude);
        return point;
      }
    }
    catch (IndexOutOfBoundsException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    return null;
  }

  public static String md5Hex(String value)
  {
    // Null or empty input returns "" without hashing.
    if (TextUtils.isEmpty(value))
      return "";
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // The bytes come from the platform default charset.
      digest.update(value.getBytes());
      // %032x pads with leading zeros that BigInteger would drop, so the result is always 32
      // lowercase hex characters.
      String hex = String.format("%032x", new BigInteger(1, digest.digest()));
      return hex;
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    return "";
  }

  @Override
  public String key()
  {
    return "YOUR_FINGERPRINT_KEY";
  }

  @Override
  public String source()
  {
    return "DP";
  }

  @Override
  public String business()
  {
    return "DP";
  }

  @Override
  public String dpid()
  {
    return "DP";
  }

  @Override
  public LocationInfo getCachedLocation()
  {
    // The last location is fetched twice. A failure while reading it or building the result
    // returns null.
    if (CourierLocationService.getInstance().getLastLocation() != null)
    {
      try
      {
        com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo location = CourierLocationService.getInstance().getLastLocation();
        return new LocationInfo(location.getLatitude(), location.getLongitude());
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return null;
  }

  @Override
  public String getUUID()
  {
    return PlatformInfo.getInstance().getUuid();
  }

  @Override
  public String getChannel()
  {
    return PlatformInfo.getInstance().getChannel();
  }

  @Override
  public String getMagicNumber()
  {
    return "";
  }

  @Override
  public String getPushToken()
  {
    return PushSdkInfo.getPushToken(PushLogger.getContext());
  }

  @Override
  public long serverCurrentTimeMillions()
  {
    // The time comes from ServerClock rather than the device clock.
    return ServerClock.currentTimeMillis();
  }

  @Override
  public List getAccelerometerInfoList()
  {
    // Returns a new empty list on each call.
    return new ArrayList();
  }
}
