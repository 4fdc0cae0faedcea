package dianping.com.remoteshark;

/**
 * A shark tunnel served from another process (HttpDnsUtils loads the idle-process one by name):
 * whether it may carry requests now.
 */
public interface RemoteShark {
    boolean isEnable();
}
