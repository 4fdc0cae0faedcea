package dianping.com.nvlinker.stub;

/** Extra log sink that receives every Logan record. */
public interface IQuakerbird {
    void writeLog(String message, boolean normalCache, long threadId, String threadName, long timestamp,
            long relativeTime, int level, String[] tags);
}
