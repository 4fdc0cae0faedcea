/*
 * Collects the SDK's shared constants: coordinate bounds, the earth radius, the dynamic-map state
 * key and values, and many int codes that name option choices such as geometry kinds, property
 * value types, camera limits, line styles, symbol anchors, heatmap shapes, weather effects, hosts
 * and thread modes. Every option family except the deprecated layer order values is a run of
 * consecutive ints starting at 0. Families therefore overlap, and an int means something only
 * together with its family. Layer property flags instead sit in separate thousand-wide blocks per
 * layer kind, so no two flags share a value. Nothing here holds state or depends on call order.
 */
package com.meituan.mtmap.rendersdk;

public final class MapConstant {
    /**
     * Private and throwing, so the class can't be instantiated even through reflection that makes
     * the constructor accessible; the exception then reaches the caller wrapped in an
     * InvocationTargetException.
     */
    private MapConstant() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
    /**
     * Geographic bounds in degrees, kept as doubles so they compare directly with double
     * coordinates: longitude spans 360 degrees and latitude 180.
     */
    public static final double MIN_LONGITUDE = -180;

    /**
     * max longitude
     */
    public static final double MAX_LONGITUDE = 180;

    /**
     * min latitude
     */
    public static final double MIN_LATITUDE = -90;

    /**
     * max latitude
     */
    public static final double MAX_LATITUDE = 90;

    /**
     * Kept as a float; 100000 is below 2^24, so a float holds it exactly and comparisons against
     * it lose nothing.
     */
    public static final float POI_BASE_RANK_MAX = 100000;

    public static final int ANIMATION_DURATION_SHORT = 150;

    /**
     * The dynamic-map state is a string entry: "state" is the key, and one of the two values below
     * is stored under it.
     */
    public static final String DYNAMIC_MAP_KEY_STATE = "state";
    public static final String DYNAMIC_MAP_STATE_NORMAL = "normal";
    /**
     * The selected state's value is the string "selecting", so state comparisons should use this
     * constant rather than a literal.
     */
    public static final String DYNAMIC_MAP_STATE_SELECTED = "selecting";

    /**
     * The WGS84 equatorial radius in whole meters; for example, one degree of arc along the
     * equator is 2π × 6378137 / 360 ≈ 111319.5 meters.
     */
    public static final int RADIUS_EARTH_METERS = 6378137;


    /**
     * Option codes are plain ints, not enums, so nothing stops a value from one family being
     * passed where another is expected; pairs such as TileCacheType and BasemapSourceType both use
     * 0 and 1.
     */
    public static final int TileCacheType_NoCache = 0;
    public static final int TileCacheType_QualityLow = 1;

    public static final int BasemapSourceType_Vector = 0;
    public static final int BasemapSourceType_Raster = 1;

    /**
     * Geometry kinds run from 0 to 6 with Unknown last, so any value below FeatureTypeFlag_Unknown
     * names a known geometry, and each Multi kind is its single kind plus 1.
     */
    public static final int FeatureTypeFlag_Point = 0;
    public static final int FeatureTypeFlag_MultiPoint = 1;
    public static final int FeatureTypeFlag_Line = 2;
    public static final int FeatureTypeFlag_MultiLine = 3;
    public static final int FeatureTypeFlag_Polygon = 4;
    public static final int FeatureTypeFlag_MultiPolygon = 5;
    public static final int FeatureTypeFlag_Unknown = 6;

    /**
     * None is 0, so an int left at Java's default value reads as carrying no property type.
     */
    public static final int FeaturePropertyType_None = 0;
    public static final int FeaturePropertyType_Bool = 1;
    public static final int FeaturePropertyType_Long = 2;
    public static final int FeaturePropertyType_Double = 3;
    public static final int FeaturePropertyType_String = 4;

    /**
     * Range flags select which camera limit is meant: the two zoom limits at 0 and 1, the two
     * pitch limits at 2 and 3, and the center bounds at 4.
     */
    public static final int CameraOptionsRangeFlag_MaxZoom = 0;
    public static final int CameraOptionsRangeFlag_MinZoom = 1;
    public static final int CameraOptionsRangeFlag_MaxPitch = 2;
    public static final int CameraOptionsRangeFlag_MinPitch = 3;
    public static final int CameraOptionsRangeFlag_CenterBounds = 4;

    public static final int GradientType_Interval = 0;
    public static final int GradientType_Linear = 1;

    /**
     * Round is the 0 cap, so a default int 0 means round ends, while the 0 join below is Miter.
     */
    public static final int LineCapType_Round = 0;
    public static final int LineCapType_Butt = 1;
    public static final int LineCapType_Square = 2;

    public static final int LineJoinType_Miter = 0;
    public static final int LineJoinType_Bevel = 1;
    public static final int LineJoinType_Round = 2;

    public static final int SymbolPlacementType_Point = 0;
    public static final int SymbolPlacementType_Line = 1;
    public static final int SymbolPlacementType_Fill = 2;

    /**
     * These flags are distinct codes, not bits: Cache | Network gives 3, which matches no constant
     * here, so a value must be exactly one of the three.
     */
    public static final int StyleLoadingFlag_None = 0;
    public static final int StyleLoadingFlag_Cache = 1;
    public static final int StyleLoadingFlag_Network = 2;

    public static final int TextJustifyType_Center = 0;
    public static final int TextJustifyType_Left = 1;
    public static final int TextJustifyType_Right = 2;
    public static final int TextJustifyType_Icon = 3;

    /**
     * Anchor codes run from 0 to 11: the center, four sides and four corners take 0 to 8, Custom
     * is 9, and the two AroundIcon variants follow at 10 and 11.
     */
    public static final int SymbolAnchorType_Center = 0;
    public static final int SymbolAnchorType_Left = 1;
    public static final int SymbolAnchorType_Right = 2;
    public static final int SymbolAnchorType_Top = 3;
    public static final int SymbolAnchorType_Bottom = 4;
    public static final int SymbolAnchorType_TopLeft = 5;
    public static final int SymbolAnchorType_TopRight = 6;
    public static final int SymbolAnchorType_BottomLeft = 7;
    public static final int SymbolAnchorType_BottomRight = 8;
    public static final int SymbolAnchorType_Custom = 9;
    public static final int SymbolAnchorType_AroundIcon = 10;
    public static final int SymbolAnchorType_AroundIconNTop = 11;

    /**
     * Map is 0 and Viewport is 1 here, as in AlignmentType, so either family's Map or Viewport
     * code has the same numeric value.
     */
    public static final int AnchorType_Map = 0;
    public static final int AnchorType_Viewport = 1;

    /**
     * Meter is 0 and Pixel is 1, so a default int 0 means meters.
     */
    public static final int UnitType_Meter = 0;
    public static final int UnitType_Pixel = 1;

    /**
     * Alignment type
     */
    public static final int AlignmentType_Map = 0;
    public static final int AlignmentType_Viewport = 1;
    /**
     * Auto, at 2, is the only alignment choice with no matching AnchorType value.
     */
    public static final int AlignmentType_Auto = 2;

    /**
     * Layer order type
     */
    @Deprecated public static final int LayerOrderType_Auto = 0;
    /**
     * Deprecated order values are spaced 0, 1, 100, 200 rather than consecutively, so code reading
     * them must not assume a dense range.
     */
    @Deprecated public static final int LayerOrderType_Order2D = 1;
    @Deprecated public static final int LayerOrderType_Order3D = 100;
    @Deprecated public static final int LayerOrderType_OrderSymbol = 200;

    /**
     * The current order codes reuse 0 and 1, the same values as the deprecated Auto and Order2D,
     * so a stored int alone doesn't show which scheme produced it.
     */
    public static final int LayerOrderType_SymbolUnder = 0;
    public static final int LayerOrderType_SymbolAbove = 1;

    /**
     * Layer property flag
     */
    public static final int LayerPropertyFlag_MarkerPlacement = 4000;
    public static final int LayerPropertyFlag_MarkerSpacing = 4001;

    // mark layer
    public static final int LayerPropertyFlag_MarkerAvoidScreen = 4002;
    public static final int LayerPropertyFlag_MarkerCustomCollision = 4003;
    public static final int LayerPropertyFlag_MarkerDisplayPart = 4004;
    // mark & symbol layer
    public static final int LayerPropertyFlag_MarkSortKey = 4005;
    public static final int LayerPropertyFlag_MarkerHeight = 4006;
    /**
     * Text flags run contiguously from 4007 to 4037, and icon flags from 4038 to 4054.
     */
    public static final int LayerPropertyFlag_TextPitchAlignment = 4007;
    public static final int LayerPropertyFlag_TextRotationAlignment = 4008;
    public static final int LayerPropertyFlag_TextField = 4009;
    public static final int LayerPropertyFlag_TextFont = 4010;
    public static final int LayerPropertyFlag_TextSize = 4011;
    public static final int LayerPropertyFlag_TextMaxWidth = 4012;
    public static final int LayerPropertyFlag_TextLineHeight = 4013;
    public static final int LayerPropertyFlag_TextLetterSpacing = 4014;
    public static final int LayerPropertyFlag_TextJustify = 4015;
    public static final int LayerPropertyFlag_TextAnchor = 4016;
    public static final int LayerPropertyFlag_TextAnchorXY = 4017;
    public static final int LayerPropertyFlag_TextMaxAngle = 4018;
    public static final int LayerPropertyFlag_TextRotate = 4019;
    public static final int LayerPropertyFlag_TextPadding = 4020;
    public static final int LayerPropertyFlag_TextOffset = 4021;
    public static final int LayerPropertyFlag_TextAllowOverlap = 4022;
    public static final int LayerPropertyFlag_TextIgnorePlacement = 4023;
    public static final int LayerPropertyFlag_TextOptional = 4024;
    public static final int LayerPropertyFlag_TextOpacity = 4025;
    public static final int LayerPropertyFlag_TextColor = 4026;
    public static final int LayerPropertyFlag_TextHaloColor = 4027;
    public static final int LayerPropertyFlag_TextHaloWidth = 4028;
    public static final int LayerPropertyFlag_TextHaloBlur = 4029;
    public static final int LayerPropertyFlag_TextBgName = 4030;
    public static final int LayerPropertyFlag_TextBgSize = 4031;
    public static final int LayerPropertyFlag_TextBgPadding = 4032;
    public static final int LayerPropertyFlag_TextBgColor = 4033;
    public static final int LayerPropertyFlag_TextRegionFillColor = 4034;
    public static final int LayerPropertyFlag_TextUnique = 4035;
    public static final int LayerPropertyFlag_TextUnit = 4036;
    public static final int LayerPropertyFlag_TextAroundPriority = 4037;
    public static final int LayerPropertyFlag_IconAllowOverlap = 4038;
    public static final int LayerPropertyFlag_IconIgnorePlacement = 4039;
    public static final int LayerPropertyFlag_IconOptional = 4040;
    public static final int LayerPropertyFlag_IconRotationAlignment = 4041;
    public static final int LayerPropertyFlag_IconSize = 4042;
    public static final int LayerPropertyFlag_IconTextFit = 4043;
    public static final int LayerPropertyFlag_IconTextFitPadding = 4044;
    public static final int LayerPropertyFlag_IconImage = 4045;
    public static final int LayerPropertyFlag_IconRotate = 4046;
    public static final int LayerPropertyFlag_IconPadding = 4047;
    public static final int LayerPropertyFlag_IconOffset = 4048;
    public static final int LayerPropertyFlag_IconPitchAlignment = 4049;
    public static final int LayerPropertyFlag_IconOpacity = 4050;
    public static final int LayerPropertyFlag_IconColor = 4051;
    public static final int LayerPropertyFlag_IconWholeRegionFillColor = 4052;
    public static final int LayerPropertyFlag_IconAnchor = 4053;
    public static final int LayerPropertyFlag_IconAnchorXY = 4054;
    /**
     * MarkerCollisionType follows the icon flags at 4055, the highest value in the block, so the
     * next unused value there is 4056.
     */
    public static final int LayerPropertyFlag_MarkerCollisionType = 4055;

    // circle type
    public static final int LayerPropertyFlag_CircleRadius = 5000;
    /**
     * Circle flags run without gaps from 5000 to 5016.
     */
    public static final int LayerPropertyFlag_CircleRadiusScale = 5001;
    public static final int LayerPropertyFlag_CircleColor = 5002;
    public static final int LayerPropertyFlag_CircleBlur = 5003;
    public static final int LayerPropertyFlag_CircleOpacity = 5004;
    public static final int LayerPropertyFlag_CircleTranslate = 5005;
    public static final int LayerPropertyFlag_CircleTranslateAnchor = 5006;
    public static final int LayerPropertyFlag_CirclePitchScale = 5007;
    public static final int LayerPropertyFlag_CirclePitchAlignment = 5008;
    public static final int LayerPropertyFlag_CircleStrokeWidth = 5009;
    public static final int LayerPropertyFlag_CircleStrokeColor = 5010;
    public static final int LayerPropertyFlag_CircleStrokeOpacity = 5011;
    public static final int LayerPropertyFlag_CircleDashStroke = 5012;
    public static final int LayerPropertyFlag_CircleArc = 5013;
    public static final int LayerPropertyFlag_CircleSortKey = 5014;
    public static final int LayerPropertyFlag_CircleReverse = 5015;
    public static final int LayerPropertyFlag_CircleColorRamp = 5016;

    // fill type
    public static final int LayerPropertyFlag_FillOpacity = 1000;
    /**
     * Fill flags are the lowest block, 1000 to 1004.
     */
    public static final int LayerPropertyFlag_FillColor = 1001;
    public static final int LayerPropertyFlag_FillImage = 1002;
    public static final int LayerPropertyFlag_FillHeight = 1003;
    public static final int LayerPropertyFlag_FillSortKey = 1004;

    // line type
    public static final int LayerPropertyFlag_LineCap = 3000;
    /**
     * Line flags run from 3000 to 3016 without gaps.
     */
    public static final int LayerPropertyFlag_LineJoin = 3001;
    public static final int LayerPropertyFlag_LineOpacity = 3002;
    public static final int LayerPropertyFlag_LineColor = 3003;
    public static final int LayerPropertyFlag_LineHeight = 3004;
    public static final int LayerPropertyFlag_LineWidthUnit = 3005;
    public static final int LayerPropertyFlag_LineWidth = 3006;
    public static final int LayerPropertyFlag_LineOffset = 3007;
    public static final int LayerPropertyFlag_LineBlur = 3008;
    public static final int LayerPropertyFlag_LineDasharray = 3009;
    public static final int LayerPropertyFlag_LinePattern = 3010;
    public static final int LayerPropertyFlag_LinePatternSpacing = 3011;
    public static final int LayerPropertyFlag_LineGradientColor = 3012;
    public static final int LayerPropertyFlag_LineGradientType = 3013;
    public static final int LayerPropertyFlag_LineDisplayPart = 3014;
    public static final int LayerPropertyFlag_LineSortKey = 3015;
    public static final int LayerPropertyFlag_LineUV = 3016;


    // extrusion type
    public static final int LayerPropertyFlag_ExtrusionOpacity = 2000;
    /**
     * Extrusion flags run from 2000 to 2014 without gaps.
     */
    public static final int LayerPropertyFlag_ExtrusionColor = 2001;
    public static final int LayerPropertyFlag_ExtrusionPattern = 2002;
    public static final int LayerPropertyFlag_ExtrusionLRPaddingRatio = 2003;
    public static final int LayerPropertyFlag_ExtrusionTBPaddingRatio = 2004;
    public static final int LayerPropertyFlag_ExtrusionMinPitch = 2005;
    public static final int LayerPropertyFlag_ExtrusionHeight = 2006;
    public static final int LayerPropertyFlag_ExtrusionHeightUnit = 2007;
    public static final int LayerPropertyFlag_ExtrusionBase = 2008;
    public static final int LayerPropertyFlag_ExtrusionOutlineColor = 2009;
    public static final int LayerPropertyFlag_ExtrusionTopSurfaceColor = 2010;
    public static final int LayerPropertyFlag_ExtrusionHideTopSurface = 2011;
    public static final int LayerPropertyFlag_ExtrusionSortKey = 2012;
    public static final int LayerPropertyFlag_ExtrusionOutlineWidth = 2013;
    public static final int LayerPropertyFlag_ExtrusionOutlineVertexIndices = 2014;


    // raster type
    public static final int LayerPropertyFlag_RasterOpacity = 7000;
    /**
     * The raster and model blocks each hold two flags, at 7000–7001 and 8000–8001.
     */
    public static final int LayerPropertyFlag_RasterColorThreshold = 7001;

    // model type
    public static final int LayerPropertyFlag_ModelPath = 8000;
    public static final int LayerPropertyFlag_ModelMatrix = 8001;

    // heat type
    public static final int LayerPropertyFlag_HeatmapRadius = 6000;
    /**
     * Heatmap flags run from 6000 to 6008 without gaps.
     */
    public static final int LayerPropertyFlag_HeatmapRadiusUnit = 6001;
    public static final int LayerPropertyFlag_HeatmapWeight = 6002;
    public static final int LayerPropertyFlag_HeatmapIntensity = 6003;
    public static final int LayerPropertyFlag_HeatmapColor = 6004;
    public static final int LayerPropertyFlag_HeatmapOpacity = 6005;
    public static final int LayerPropertyFlag_HeatmapType = 6006;
    public static final int LayerPropertyFlag_HeatmapSize = 6007;
    public static final int LayerPropertyFlag_HeatmapGap = 6008;
    public static final int LayerPropertyFlag_HeatmapCenterLatitude = 6009;

    /**
     * Render shapes run from 0 to 2, with Circle as the zero value.
     */
    public static final int HeatMapRenderType_Circle = 0;
    public static final int HeatMapRenderType_Square = 1;
    public static final int HeatMapRenderType_Hexagon = 2;

    /**
     * Weather effect type
     */
    public static final int WeatherType_Hot = 0;
    /**
     * Weather codes group by value: 0 to 2 are the hot variants, 3 to 5 rain, 6 to 8 snow and 9
     * dust, so a rain check is 3 <= type && type <= 5.
     */
    public static final int WeatherType_Hot_Distortion = 1;
    public static final int WeatherType_Hot_Sun = 2;
    public static final int WeatherType_Rain_Medium = 3;
    public static final int WeatherType_Rain_Large = 4;
    public static final int WeatherType_Rain_Storm = 5;
    public static final int WeatherType_Snow_Medium = 6;
    public static final int WeatherType_Snow_Large = 7;
    public static final int WeatherType_Snow_Storm = 8;
    public static final int WeatherType_Dust = 9;

    /**
     * Host type value
     */
    public static final int HostType_Prod = 0;
    /**
     * Host codes run from 0 to 2; Prod is 0, so a default int 0 selects production.
     */
    public static final int HostType_Stage = 1;
    public static final int HostType_Prod_HK_Macao = 2;

    /**
     * Thread mode
     */
    public static final int ThreadMode_MultiThread = 0;
    /**
     * MultiThread is the 0 mode, so a default int 0 selects it.
     */
    public static final int ThreadMode_CustomThread = 1;
    public static final int ThreadMode_RenderThread = 2;

    /**
     * Icon fit type
     */
    public static final int IconTextFitType_None = 0;
    /**
     * None is 0, so a default int 0 means no fitting; Both is 1, with the single-axis fits at 2
     * and 3.
     */
    public static final int IconTextFitType_Both = 1;
    public static final int IconTextFitType_Width = 2;
    public static final int IconTextFitType_Height = 3;

    public static final int FillEffectType_None = 0;
    public static final int FillEffectType_WaterWave = 1;
}
