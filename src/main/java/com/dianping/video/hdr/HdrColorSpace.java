/*
 * Describes an HDR stream's transfer type and mastering metadata, and supplies the colour math for
 * gamut conversion. parseMetadata fills displayPrimaries and maxLuminance from a packed metadata
 * buffer. The static helpers turn chromaticity primaries into RGB-to-XYZ matrices against the D65
 * white point and combine two of them into a source-to-destination conversion. Primaries arrays
 * hold x,y pairs in red, green, blue order.
 */
package com.dianping.video.hdr;

import java.nio.ByteBuffer;

/**
 * HDR色调映射用参数
 */
public final class HdrColorSpace {
    /**
     * BT2020基色
     */
    public static final float[] bt2020Primaries = new float[] {
            0.708f, 0.292f, 0.170f, 0.797f, 0.131f, 0.046f
    };

    /**
     * DCI-P3基色
     */
    public static final float[]dciP3Primaries = new float[] {
            0.680f, 0.320f, 0.265f, 0.690f, 0.150f, 0.060f
    };


    /**
     * bt709基色
     */
    public static final float[]bt709Primaries = new float[] {
            0.64f, 0.33f, 0.3f, 0.6f, 0.15f, 0.06f
    };

    /**
     * D65白点
     */
    public static final float[]d65WhitePoint = new float[] {
            0.3127f, 0.3290f
    };

    /**
     * 是否是HDR视频
     */
    public final boolean isHdr;

    /**
     * 是否为HLG视频
     */
    public final boolean isHlg;

    /**
     * 建议最大的亮度值
     */
    public int maxLuminance;


    /**
     * Set only by parseMetadata, in descending-x order; null until a buffer is parsed.
     */
    public float[] displayPrimaries;

    /**
     * 2×2 determinant of [[a, b], [c, d]], used for each cofactor in invertMatrix3x3.
     */
    public static float determinant(float a, float b, float c, float d) {
        return a * d - b * c;
    }

    /**
     * Turns an xy chromaticity into XYZ with Y fixed at 1; D65 (0.3127, 0.3290) gives about
     * (0.9505, 1, 1.0891). y must be nonzero.
     */
    public static float[] chromaticityToXyz(float x, float y) {
        return new float[]{x / y, 1, (1 - x - y) / y};
    }

    /**
     * Inverts by adjugate over determinant, with the cofactors already placed transposed. A zero
     * determinant gives infinite or NaN entries through float division rather than an exception.
     */
    public static float[][] invertMatrix3x3(float[][] A) {
        float[][] result = new float[3][3];
        float det =
                A[0][0] * determinant(A[1][1], A[1][2], A[2][1], A[2][2])
                        - A[0][1] * determinant(A[1][0], A[1][2], A[2][0], A[2][2])
                        + A[0][2] * determinant(A[1][0], A[1][1], A[2][0], A[2][1]);

        result[0][0] = determinant(A[1][1], A[1][2], A[2][1], A[2][2]) / det;
        result[0][1] = determinant(A[0][2], A[0][1], A[2][2], A[2][1]) / det;
        result[0][2] = determinant(A[0][1], A[0][2], A[1][1], A[1][2]) / det;
        result[1][0] = determinant(A[1][2], A[1][0], A[2][2], A[2][0]) / det;
        result[1][1] = determinant(A[0][0], A[0][2], A[2][0], A[2][2]) / det;
        result[1][2] = determinant(A[0][2], A[0][0], A[1][2], A[1][0]) / det;
        result[2][0] = determinant(A[1][0], A[1][1], A[2][0], A[2][1]) / det;
        result[2][1] = determinant(A[0][1], A[0][0], A[2][1], A[2][0]) / det;
        result[2][2] = determinant(A[0][0], A[0][1], A[1][0], A[1][1]) / det;

        return result;
    }

    /**
     * Builds the linear RGB-to-XYZ matrix. Its columns are each primary's XYZ at Y=1, and each
     * column is then scaled by S so that RGB (1, 1, 1) lands exactly on D65 with Y=1.
     */
    public static float[][] primariesToXyz(float[] primaries) {
        float[][] xyz = new float[3][3];
        xyz[0] = chromaticityToXyz(primaries[0], primaries[1]);
        xyz[1] = chromaticityToXyz(primaries[2], primaries[3]);
        xyz[2] = chromaticityToXyz(primaries[4], primaries[5]);

        float[][] transXyz = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                transXyz[i][j] = xyz[j][i];
            }
        }

        float[] whitePointXyz = chromaticityToXyz(d65WhitePoint[0], d65WhitePoint[1]);

        float[][] invertedMatrix = invertMatrix3x3(transXyz);
        float[] S = new float[3];
        // S = inverse(primaries matrix) × white: the per-primary weights whose weighted sum of
        // columns equals the white point.
        S[0] = invertedMatrix[0][0] * whitePointXyz[0] + invertedMatrix[0][1] * whitePointXyz[1] + invertedMatrix[0][2] * whitePointXyz[2];
        S[1] = invertedMatrix[1][0] * whitePointXyz[0] + invertedMatrix[1][1] * whitePointXyz[1] + invertedMatrix[1][2] * whitePointXyz[2];
        S[2] = invertedMatrix[2][0] * whitePointXyz[0] + invertedMatrix[2][1] * whitePointXyz[1] + invertedMatrix[2][2] * whitePointXyz[2];

        float[][] result = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = transXyz[i][j] * S[j];
            }
        }
        return result;
    }

    /**
     * 根据原始基色和目标基色返回色域转换矩阵
     */
    public static float[][] conversionMatrix(float[] srcPrimaries, float[] dstPrimaries) {
        // The matrix built from dstPrimaries is the one inverted, so the product is
        // inverse(M_dst)·M_src: a linear source RGB column vector goes to XYZ, then into
        // destination RGB.
        float[][] srcToXyzMatrix = primariesToXyz(dstPrimaries);
        float[][] dstToXyzMatrix = primariesToXyz(srcPrimaries);

        float[][] invertDstToXyzMatrix = invertMatrix3x3(srcToXyzMatrix);
        float[][] result = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = 0;
                for (int k = 0; k < 3; k++) {
                    result[i][j] += invertDstToXyzMatrix[i][k] * dstToXyzMatrix[k][j];
                }
            }
        }
        return result;
    }

    public HdrColorSpace(boolean isHdr, boolean isHlg) {
        this.isHdr = isHdr;
        this.isHlg = isHlg;
    }

    /**
     * 解析hdr的meta信息
     */
    public void parseMetadata(ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        try {
            // Needs an accessible backing array, otherwise the exception is swallowed and nothing
            // changes; offsets count from the start of that array.
            byte[] data = buffer.array();
            int[] uData = new int[data.length];
            // Widens signed bytes to 0..255, so -56 becomes 200.
            for (int i = 0; i < data.length; i++) {
                if (data[i] >= 0) {
                    uData[i] = data[i];
                } else {
                    uData[i] = data[i] + 256;
                }
            }
            float maxRPrimaryX = 0;
            float maxRPrimaryY = 0;
            float maxGPrimaryX = 0;
            float maxGPrimaryY = 0;
            float maxBPrimaryX = 0;
            float maxBPrimaryY = 0;
            float whitePointX = 0;
            float whitePointY = 0;
            if (uData.length > 0) {
                // Each value is a 16-bit little-endian pair starting at byte 1, in units of
                // 1/50000; bytes 0x48, 0x8A give 0x8A48 = 35400, i.e. 0.708. The buffer needs at
                // least 23 bytes: a shorter one throws before any field is assigned.
                maxRPrimaryX = ((uData[2] << 8) | (uData[1] & 0XFF)) / 50000f;
                maxRPrimaryY = ((uData[4] << 8) | (uData[3] & 0XFF)) / 50000f;
                maxGPrimaryX = ((uData[6] << 8) | (uData[5] & 0XFF)) / 50000f;
                maxGPrimaryY = ((uData[8] << 8) | (uData[7] & 0XFF)) / 50000f;
                maxBPrimaryX = ((uData[10] << 8) | (uData[9] & 0XFF)) / 50000f;
                maxBPrimaryY = ((uData[12] << 8) | (uData[11] & 0XFF)) / 50000f;
                whitePointX = ((uData[14] << 8) | (uData[13] & 0XFF)) / 50000f;
                whitePointY = ((uData[16] << 8) | (uData[15] & 0XFF)) / 50000f;
                //nit值，显示器最大的亮度，假如指定了1000
                int maxLuminance = ((uData[18] << 8) | (uData[17] & 0XFF));
                int maxContentLightLevel = ((uData[22] << 8) | (uData[21] & 0XFF));
                displayPrimaries = new float[] {
                        maxRPrimaryX, maxRPrimaryY,maxGPrimaryX, maxGPrimaryY, maxBPrimaryX, maxBPrimaryY
                };

                //0下是R轴，2是G轴， 4是B轴
                //x轴由大到小
                if (displayPrimaries[0] < displayPrimaries[2]) {
                    displayPrimaries = new float[]{
                            displayPrimaries[2],displayPrimaries[3], displayPrimaries[0], displayPrimaries[1], displayPrimaries[4], displayPrimaries[5]
                    };
                }
                if (displayPrimaries[0] < displayPrimaries[4]) {
                    displayPrimaries = new float[]{
                            displayPrimaries[4],displayPrimaries[5], displayPrimaries[0], displayPrimaries[1], displayPrimaries[2], displayPrimaries[3]
                    };
                } else if (displayPrimaries[2] < displayPrimaries[4]) {
                    displayPrimaries = new float[] {
                            displayPrimaries[0],displayPrimaries[1], displayPrimaries[4], displayPrimaries[5], displayPrimaries[2], displayPrimaries[3]
                    };
                }
                // A nonzero content light level wins over the mastering maximum; if both are 0,
                // maxLuminance becomes 0, which HdrToneMappingFilter ignores.
                this.maxLuminance = maxContentLightLevel == 0 ? maxLuminance : maxContentLightLevel;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the text null when no primaries were parsed, otherwise each value followed by " ,"
     * inside braces.
     */
    public String describePrimaries() {
        if (displayPrimaries == null || displayPrimaries.length == 0) {
            return "null";
        }
        StringBuilder result =  new StringBuilder();
        result.append("{");
        for (float value : this.displayPrimaries) {
            result.append(value);
            result.append(" ,");
        }
        result.append("}");
        return result.toString();
    }
}
