/*
 * GPU filter that turns HDR frames, PQ or HLG, into SDR BT.709. The constructor picks the fragment
 * shader by transfer type and takes a column-major gamut matrix and a peak luminance from an
 * HdrColorSpace. onInit looks up the uniform locations and onDraw uploads the values on every
 * draw. Each fragment is linearised, then tone-mapped on its brightest channel with a Hable curve
 * normalised to the peak. It is then converted from BT.2020 to BT.709 and re-encoded with the
 * Rec.709 OETF.
 */
package com.dianping.video.hdr;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.BaseFilter;

/**
 * HDR tone mapping Filter
 */
public final class HdrToneMappingFilter extends BaseFilter {

    /**
     * Pass-through vertex stage: positions go out unchanged and the xy texture coordinate goes to
     * the fragment shader.
     */
    private static final String VERTEX_SHADER =
              "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /**
     * PQ path: st_2084_eotf gives linear light as a fraction of 10000 nits, and scaling by
     * 10000/maxFrameLuminance makes 1.0 equal 100 nits. A 1000-nit pixel gives 0.1 × 100 = 10.0;
     * with maxLuminance 1000 the peak is also 10.0, so it maps to SDR white. All channels share
     * the factor sig/sig_orig from the brightest one, keeping their ratios; the 1e-6 floor stops
     * black dividing by zero. rec_709_oetf clamps negatives from the gamut step to 0.
     */
    private static final String FRAGMENT_SHADER_STRING2084 =
              "precision highp float;                          \n"
            + "uniform float maxLuminance;                     \n"
            + "uniform float maxFrameLuminance;                     \n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mat3 gamutMat;\n"
            + "\n"
            + "//电光转化函数\n"
            + "highp float ST2084_M1 = 0.1593017578125;\n"
            + "const float ST2084_M2 = 78.84375;\n"
            + "const float ST2084_C1 = 0.8359375;\n"
            + "const float ST2084_C2 = 18.8515625;\n"
            + "const float ST2084_C3 = 18.6875;\n"
            + "highp float st_2084_eotf(highp float x)\n"
            + "{\n"
            + "    highp float xpow = pow(x, float(1. / ST2084_M2));\n"
            + "    highp float num = max(xpow - ST2084_C1, 0.);\n"
            + "    highp float den = max(ST2084_C2 - ST2084_C3 * xpow, 0.);\n"
            + "    return pow(num/den, 1. / ST2084_M1);\n"
            + "}\n"
            + "\n"
            + "//Tone mapping - hable函数\n"
            + "float hable(float x)\n"
            + "{\n"
            + "    float a = 0.15, b = 0.5, c = 0.1, d = 0.2, e = 0.02, f = 0.3;\n"
            + "    return (x * (x * a + b * c) + d * e) / (x * (x * a + b) + d * f) - e / f;\n"
            + "}\n"
            + "\n"
            + "//光电转化函数\n"
            + "const float REC709_ALPHA = 1.09929682680944;\n"
            + "const float REC709_BETA = 0.018053968510807;\n"
            + "highp float rec_709_oetf(highp float x)\n"
            + "{\n"
            + "    x = max(x, 0.);\n"
            + "    if (x < REC709_BETA)\n"
            + "        x = x * 4.5;\n"
            + "    else\n"
            + "        x = REC709_ALPHA * pow(x, 0.45) - (REC709_ALPHA - 1.);\n"
            + "    return x;\n"
            + "}\n"
            + "#define FFMAX(a,b) ((a) > (b) ? (a) : (b))\n"
            + "#define FFMAX3(a,b,c) FFMAX(FFMAX(a,b),c)\n"
            + "\n"
            + "void main(){                                    \n"
            + "    highp vec4 rgb = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    // 第一步：电 转线性光信号\n"
            + "    float ST2084_PEAK_LUMINANCE = 10000.;\n"
            + "    float to_linear_scale = ST2084_PEAK_LUMINANCE / maxFrameLuminance;\n"
            + "    highp vec3 fragColor = to_linear_scale * vec3(st_2084_eotf(rgb.r), st_2084_eotf(rgb.g), st_2084_eotf(rgb.b));\n"
            + "    // 第二步：HDR线性 ToneMapping映射转成 SDR线性\n"
            + "    highp float sig;\n"
            + "    highp float sig_orig;\n"
            + "    sig = FFMAX(FFMAX3(fragColor.r, fragColor.g, fragColor.b), 1e-6);\n"
            + "    sig_orig = sig;\n"
            + "    float peak = maxLuminance / 100.;\n"
            + "    sig = hable(sig) / hable(peak);\n"
            + "    fragColor.r = fragColor.r * (sig / sig_orig);\n"
            + "    fragColor.g = fragColor.g * (sig / sig_orig);\n"
            + "    fragColor.b = fragColor.b * (sig / sig_orig);\n"
            + "    // 第三步：色域映射\n"
            + "    fragColor = gamutMat * fragColor;\n"
            + "    // 第四步：逆线性光信号，变回电\n"
            + "    fragColor = vec3(rec_709_oetf(fragColor.r), rec_709_oetf(fragColor.g), rec_709_oetf(fragColor.b));\n"
            + "    gl_FragColor = vec4(fragColor, 1.);\n"
            + "}";

    /**
     * HLG path: each channel is lifted by bfiler, (1 - b)x + b with b from Lb, Lw and sys_gamma.
     * It then goes through the ARIB STD-B67 inverse OETF (0.5 → 0.083, 1.0 → about 1.0) and a
     * 1.2-power OOTF, and is multiplied by 8. After that it takes the same Hable, gamut and
     * Rec.709 steps as the PQ shader. No maxFrameLuminance uniform is declared, so its location is
     * -1 and the upload in onDraw has no effect.
     */
    private static final String FRAGMENT_SHADER_STRING2100HLG =
                "precision highp float;                          \n"
                + "uniform float maxLuminance;                     \n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform mat3 gamutMat;\n"
                + "//Tone mapping - hable函数\n"
                + "float hable(float x)\n"
                + "{\n"
                + "    float a = 0.15, b = 0.5, c = 0.1, d = 0.2, e = 0.02, f = 0.3;\n"
                + "    return (x * (x * a + b * c) + d * e) / (x * (x * a + b) + d * f) - e / f;\n"
                + "}\n"
                + "\n"
                + "float ARIB_B67_A = 0.17883277;\n"
                + "float ARIB_B67_B = 0.28466892;\n"
                + "float ARIB_B67_C = 0.55991073;\n"
                + "highp float arib_b67_inverse_oetf(highp float x)\n"
                + "{\n"
                + "    x = max(x, 0.);\n"
                + "    if (x <= (1. /2.))\n"
                + "        x = (x * x) * (1. / 3.);\n"
                + "    else\n"
                + "        x = (exp((x - ARIB_B67_C) / ARIB_B67_A) + ARIB_B67_B) / 12.;\n"
                + "    return x;\n"
                + "}\n"
                + "highp float ootf(highp float x)\n"
                + "{\n"
                + "    return x < 0. ? x : pow(x, 1.2);\n"
                + "}\n"
                + "highp float arib_b67_eotf(highp float x)\n"
                + "{\n"
                + "    return ootf(arib_b67_inverse_oetf(x));\n"
                + "}\n"
                + " \n"
                + "#define FFMAX(a,b) ((a) > (b) ? (a) : (b))\n"
                + "#define FFMAX3(a,b,c) FFMAX(FFMAX(a,b),c)\n"
                + "\n"
                + "//光电转化函数\n"
                + "const float REC709_ALPHA = 1.09929682680944;\n"
                + "const float REC709_BETA = 0.018053968510807;\n"
                + "highp float rec_709_oetf(highp float x)\n"
                + "{\n"
                + "    x = max(x, 0.);\n"
                + "    if (x < REC709_BETA)\n"
                + "        x = x * 4.5;\n"
                + "    else\n"
                + "        x = REC709_ALPHA * pow(x, 0.45) - (REC709_ALPHA - 1.);\n"
                + "    return x;\n"
                + "}\n"
                + "\n"
                + "float Lb = 0.1;\n"
                + "float Lw = 302.0;\n"
                + "float sys_gamma = 1.001;\n"
                + "highp float bfiler(highp float x) {\n"
                + "    float b = sqrt(3.0 * pow((Lb/Lw), (1.0/sys_gamma)) );\n"
                + "    return max(0.0, ((1.0-b)*x + b) );\n"
                + "}\n"
                + "\n"
                + "void main(){                                    \n"
                + "    highp vec4 rgb = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    // 第一步：电 转线性光信号\n"
                + "    highp vec3 fragColor = 8. * vec3(arib_b67_eotf(bfiler(rgb.r)), arib_b67_eotf(bfiler(rgb.g)), arib_b67_eotf(bfiler(rgb.b)));\n"
                + "    // 第二步：HDR线性 ToneMapping映射转成 SDR线性\n"
                + "    highp float sig;\n"
                + "    highp float sig_orig;\n"
                + "    sig = FFMAX(FFMAX3(fragColor.r, fragColor.g, fragColor.b), 1e-6);\n"
                + "    sig_orig = sig;\n"
                + "    float peak = maxLuminance / 100.;\n"
                + "    sig = hable(sig) / hable(peak);\n"
                + "    fragColor.r = fragColor.r * (sig / sig_orig);\n"
                + "    fragColor.g = fragColor.g * (sig / sig_orig);\n"
                + "    fragColor.b = fragColor.b * (sig / sig_orig);\n"
                + "    // 第三步：色域映射\n"
                + "    fragColor = gamutMat * fragColor;\n"
                + "    // 第四步：逆线性光信号，变回电\n"
                + "    fragColor = vec3(rec_709_oetf(fragColor.r), rec_709_oetf(fragColor.g), rec_709_oetf(fragColor.b));\n"
                + "    gl_FragColor = vec4(fragColor.r, fragColor.g, fragColor.b, 1.);\n"
                + "}";

    /**
     * nits值，显示器最大的亮度
     */
    public int maxLuminance = 1000;
    /**
     * Reference level for the PQ linear scale: 10000/100 = 100, so linear 1.0 stands for 100 nits;
     * final, so it is the same for every instance.
     */
    public final float maxFrameLuminance = 100;
    /**
     * Filled by onInit; a name the linked shader does not declare resolves to -1.
     */
    public int maxLuminanceLocation;
    public int maxFrameLuminanceLocation;
    /**
     * 色域转换矩阵
     */
    public float[] gamutMatrix = new float[] {1,0,0,0,1,0,0,0,1};
    public int gamutMatLocation;

    /**
     * Picks the shader and the source gamut from the transfer type. HLG and PQ content are both
     * converted from BT.2020 primaries to BT.709. The identity default
     * above is always replaced here.
     */
    public HdrToneMappingFilter(HdrColorSpace hdrColorSpace) {
        setShaders(VERTEX_SHADER,
                hdrColorSpace.isHlg ? FRAGMENT_SHADER_STRING2100HLG : FRAGMENT_SHADER_STRING2084);
        float[][] conversionMatrix = HdrColorSpace.conversionMatrix(
                HdrColorSpace.bt2020Primaries, HdrColorSpace.bt709Primaries);
        // Filled column by column because glUniformMatrix3fv with transpose false reads
        // column-major data, so gamutMat * fragColor in GLSL equals conversionMatrix applied to
        // the RGB column vector.
        gamutMatrix = new float[9];
        gamutMatrix[0] = conversionMatrix[0][0];
        gamutMatrix[1] = conversionMatrix[1][0];
        gamutMatrix[2] = conversionMatrix[2][0];
        gamutMatrix[3] = conversionMatrix[0][1];
        gamutMatrix[4] = conversionMatrix[1][1];
        gamutMatrix[5] = conversionMatrix[2][1];
        gamutMatrix[6] = conversionMatrix[0][2];
        gamutMatrix[7] = conversionMatrix[1][2];
        gamutMatrix[8] = conversionMatrix[2][2];

        // A metadata value of 0 (nothing parsed, or both levels 0) keeps the 1000-nit default; the
        // shaders divide it by 100 to get the Hable peak.
        if (hdrColorSpace.maxLuminance > 0) {
            maxLuminance = hdrColorSpace.maxLuminance;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        maxLuminanceLocation = GLES20.glGetUniformLocation(program, "maxLuminance");
        maxFrameLuminanceLocation = GLES20.glGetUniformLocation(program, "maxFrameLuminance");
        gamutMatLocation = GLES20.glGetUniformLocation(program, "gamutMat");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Uploaded on every draw, so later changes to the public maxLuminance or gamutMatrix reach
        // the shader on the next onDraw; the int is widened to float.
        GLES20.glUniform1f(maxLuminanceLocation, maxLuminance);
        GLES20.glUniform1f(maxFrameLuminanceLocation, maxFrameLuminance);
        GLES20.glUniformMatrix3fv(gamutMatLocation, 1, false, gamutMatrix, 0);
    }
}
