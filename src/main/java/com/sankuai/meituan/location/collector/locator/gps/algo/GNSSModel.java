/*
 * Scores satellite signal quality from 0 to 1. Each of the two inputs is clamped to a fixed range
 * and scaled to a fraction of it, and the two fractions are blended with fixed weights.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

public class GNSSModel {
    private static final double GNSS_SNR_AVG_MIN = 5.0;
    private static final double GNSS_SNR_AVG_MAX = 35.0;
    private static final double SNR_AVG_THAN25_COUNT_MIN = 0.0;
    private static final double SNR_AVG_THAN25_COUNT_MAX = 15.0;

    /**
     * 当前的GNSS判定模型
     * 线性模型：
     * GNSS_model0 = a*[(snr_avg-min)/(max-min)] + b*[(snr_avg_25count-min)/(max-min)]
     * 参数：
     * a - 0.75   --> SnrAvgWeight
     * b - 0.25   --> Than25CountWeight
     *
     * @param BaseSnrAvgWeight   平均信噪比
     * @param Iriddium1WeightNew 信噪比大于25的卫星数
     * @return 模型值
     */
    public static final double getModelValue(double BaseSnrAvgWeight, int Iriddium1WeightNew) {
        // Example: inputs 20 and 6 give 0.75*(20-5)/30 + 0.25*6/15 = 0.375 + 0.1 = 0.475.
        final double SnrAvgWeight = 0.75;
        final double Than25CountWeight = 0.25;

        return SnrAvgWeight * snrAvgNorm(BaseSnrAvgWeight) + Than25CountWeight * snrThan25CountNorm(Iriddium1WeightNew);
    }


    private static final double snrAvgNorm(double snrAvg) {
        // Values above 35 count as 35 and values below 5 count as 5, so the fraction stays within
        // 0 to 1.
        snrAvg = snrAvg >= GNSS_SNR_AVG_MAX ? GNSS_SNR_AVG_MAX : snrAvg;
        snrAvg = snrAvg <= GNSS_SNR_AVG_MIN ? GNSS_SNR_AVG_MIN : snrAvg;
        return (snrAvg - GNSS_SNR_AVG_MIN) / (GNSS_SNR_AVG_MAX - GNSS_SNR_AVG_MIN);
    }

    private static final double snrThan25CountNorm(int snrThan25count) {
        double count = snrThan25count;
        count = count <= SNR_AVG_THAN25_COUNT_MIN ? SNR_AVG_THAN25_COUNT_MIN : count;
        count = count >= SNR_AVG_THAN25_COUNT_MAX ? SNR_AVG_THAN25_COUNT_MAX : count;

        // Dividing by the maximum alone equals dividing by the range width because the minimum is
        // 0; 15 or more satellites score 1.
        return (count - SNR_AVG_THAN25_COUNT_MIN) / SNR_AVG_THAN25_COUNT_MAX;
    }
}
