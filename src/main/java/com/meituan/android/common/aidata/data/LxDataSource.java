/*
 * Turns raw analytics events delivered by an EventManager subscription into EventBean records and
 * passes them to a DataManager. onEvent moves each event to a ThreadPoolManager worker, drops
 * events that DataStrategy rejects, and calls processData. processData runs parseEnv on the
 * top-level object and then parseEvs on its "evs" child; parseEvs calls parseVallab,
 * parse30EventData and parseInnterData, then merges exposure durations from
 * ExposureStatisticsManager and the BaseTable cache. DBConfig's flatten type decides how val_lab
 * and tag are flattened into delimited strings. The static APP_LAUNCH_ID is shared state that pool
 * workers overwrite as events are parsed.
 */
package com.meituan.android.common.aidata.data;

import android.text.TextUtils;

import com.meituan.android.common.aidata.cache.DBCacheHandler;
import com.meituan.android.common.aidata.cache.result.ResultRow;
import com.meituan.android.common.aidata.config.DBConfig;
import com.meituan.android.common.aidata.core.ThreadPoolManager;
import com.meituan.android.common.aidata.data.api.IDateSource;
import com.meituan.android.common.aidata.data.api.ISubscribeConfig;
import com.meituan.android.common.aidata.monitor.LoganManager;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.android.common.aidata.utils.LogUtil;
import com.meituan.android.common.aidata.utils.ScidManager;
import com.meituan.android.common.statistics.dispatcher.EventManager;
import com.meituan.android.common.statistics.dispatcher.FilterConfig;
import com.meituan.android.common.statistics.dispatcher.IEventCallback;
import com.meituan.android.common.statistics.exposure.ExposureStatisticInfo;
import com.meituan.android.common.statistics.exposure.ExposureStatisticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅Lx的数据，对数据进行处理
 */
public class LxDataSource implements IDateSource, IEventCallback {

  // 缓存最近一次的启动id
  public static String APP_LAUNCH_ID = "";

  /**
   * Receiver of every parsed bean; when null, beans are still parsed and logged but not forwarded.
   */
  private DataManager mDM;

  /**
   * DataStrategy is set up here, before subscribeData can register this callback, so its setup
   * comes before the first dataAllowed call in onEvent.
   */
  public LxDataSource(DataManager dm) {
    mDM = dm;
    // 过滤策略初始化
    DataStrategy.init();
  }

  @Override
  public void subscribeData(ISubscribeConfig subscribeConfig) {
    // A null config subscribes nothing; getConfig() is cast to FilterConfig, so any other config
    // type throws ClassCastException here.
    if (subscribeConfig != null) {
      // 订阅lx数据
      EventManager.getInstance().subscribeData((FilterConfig) subscribeConfig.getConfig(), this);
    }
  }

  @Override
  public void onEvent(final JSONObject eventObj) {
    // The receive time is taken on the delivering thread before queueing, so transform_begin_tm
    // minus receive_tm is the time spent waiting for a pool worker.
    final long receive_tm = System.currentTimeMillis();
    ThreadPoolManager.commit(new Runnable() {
      @Override
      public void run() {
        // Rejected events are dropped before parsing, logging or forwarding.
        if (!DataStrategy.dataAllowed(eventObj)) {
          return;
        }
        long transform_begin_tm = System.currentTimeMillis();
        // processData never returns null for a non-null event, because parseEnv and parseEvs fill
        // and return the bean they were given, so the timestamp writes below cannot meet a null
        // bean.
        EventBean eventBean = processData(eventObj);
        eventBean.receive_tm = receive_tm;
        eventBean.transform_begin_tm = transform_begin_tm;
        LoganManager.getInstance().recordLxSourceEvent(eventBean);
        if (mDM != null) {
          mDM.onData(eventBean);
        }
      }
    });
  }

  /**
   * The catch swallows any failure, and the result is still usable: parseEvs writes into the same
   * bean object, so fields set before a throw are kept, even though the reassignment itself is
   * skipped.
   */
  public EventBean processData(JSONObject eventObj) {
    EventBean bean = new EventBean();
    if (eventObj == null) {
      return bean;
    }

    try {
      bean = parseEnv(bean, eventObj);
      // getJSONObject throws when "evs" is missing or is not an object; the catch above then
      // leaves a bean holding only the env fields.
      bean = parseEvs(bean, eventObj.getJSONObject("evs"));

    } catch (Throwable e) {
    }
    return bean;
  }

  /**
   * 解析env环境字段
   */
  public EventBean parseEnv(EventBean bean, JSONObject env) {
    // Returns null rather than the bean on null input; processData never passes nulls here.
    if (env == null || bean == null) {
      return null;
    }
    if (LogUtil.isLogEnabled()) {
      env.toString();
    }
    bean.category = env.optString("category", "");
    // Strips the prefix once, e.g. "data_sdk_travel" becomes "travel"; startsWith guarantees that
    // replaceFirst removes the leading copy.
    if (!TextUtils.isEmpty(bean.category) && bean.category.startsWith("data_sdk_")) {
      bean.category = bean.category.replaceFirst("data_sdk_", "");
    }
    // -1 marks a missing numeric id; missing strings become "".
    bean.uid = env.optLong("uid", -1);
    bean.cityId = env.optLong("cityid", -1);
    bean.locateCityId = env.optLong("locate_city_id", -1);
    bean.sc = env.optString("sc", "");
    bean.net = env.optString("net", "");
    bean.msid = env.optString("msid", "");
    bean.lch = env.optString("lch", "");
    bean.local_source = env.optString("local_source", "");
    bean.ps = env.optString("ps", "");
    bean.apn = env.optString("apn", "");
    bean.mno = env.optString("mno", "");
    bean.wifi = env.optString("wifi", "");
    bean.bht = env.optString("bht", "");
    bean.loginType = env.optString("logintype", "");
    bean.pushId = env.optString("pushid", "");
    bean.sdk_ver = env.optString("sdk_ver", "");
    bean.utmSource = env.optString("utm_source", "");
    // utm holds JSON text; each utm_* field below falls back to the same key inside it only when
    // the top-level value is empty. Malformed utm text leaves the field empty, and the text is
    // parsed again for every field that needs it.
    String utm = env.optString("utm", "");
    if (TextUtils.isEmpty(bean.utmSource) && !TextUtils.isEmpty(utm)) {
      try {
        bean.utmSource = new JSONObject(utm).optString("utm_source");
      } catch (JSONException e) {/* do nothing */}
    }
    bean.utmMedium = env.optString("utm_medium", "");
    if (TextUtils.isEmpty(bean.utmMedium) && !TextUtils.isEmpty(utm)) {
      try {
        bean.utmMedium = new JSONObject(utm).optString("utm_medium");
      } catch (JSONException e) {/* do nothing */}
    }
    bean.utmCampaign = env.optString("utm_campaign", "");
    if (TextUtils.isEmpty(bean.utmCampaign) && !TextUtils.isEmpty(utm)) {
      try {
        bean.utmCampaign = new JSONObject(utm).optString("utm_campaign");
      } catch (JSONException e) {/* do nothing */}
    }
    bean.utmContent = env.optString("utm_content", "");
    if (TextUtils.isEmpty(bean.utmContent) && !TextUtils.isEmpty(utm)) {
      try {
        bean.utmContent = new JSONObject(utm).optString("utm_content");
      } catch (JSONException e) {/* do nothing */}
    }
    bean.utmTerm = env.optString("utm_term", "");
    if (TextUtils.isEmpty(bean.utmTerm) && !TextUtils.isEmpty(utm)) {
      try {
        bean.utmTerm = new JSONObject(utm).optString("utm_term");
      } catch (JSONException e) {/* do nothing */}
    }
    bean.app = env.optString("app", "");
    bean.os = env.optString("os", "");
    bean.bssid = env.optString("bssid", "");
    return bean;
  }


  /**
   * 解析evs部分数据
   */
  public EventBean parseEvs(EventBean bean, JSONObject evs) {
    // Same null contract as parseEnv; the return value is bean itself otherwise.
    if (evs == null || bean == null) {
      return null;
    }
    // This flag decides where several fields are read from below: the event-type handling, the
    // cid/referrer keys for nt 2, and the top-level fallbacks in parse30EventData.
    boolean is30Event = AppUtil.is30EventType(evs.optString("nm", ""));
    bean.pageinfoKey = evs.optString("pageInfoKey", "");
    bean.isLocal = evs.optInt("isLocal", 0);
    // nt defaults to 1; only the value 2 selects the branch that may read web_* keys.
    bean.nt = evs.optInt("nt", 1);
    // A missing tm falls back to the parse time, and date is derived from whichever value was
    // used.
    bean.tm = evs.optLong("tm", System.currentTimeMillis());
    bean.lat = evs.optDouble("lat", 0);
    bean.lng = evs.optDouble("lng", 0);
    bean.date = AppUtil.getTime(bean.tm);
    bean.nm = evs.optString("nm", "");
    // 判断是够已经注册了的事件，没注册将替换成自定义事件
    boolean isCustomEventType = false;
    // When is30Event is false, an "SC" event (any case) that carries event_type takes that value
    // as nm and is flagged, e.g. nm "sc", event_type "share" gives nm "share" and is_custom_event
    // 1 in ext. When is30Event is true, nm is kept and event_type goes to mge_type.
    if (!is30Event) {
      if ("SC".equalsIgnoreCase(bean.nm) && evs.has("event_type")) { // Custom Event
        bean.nm = evs.optString("event_type", "");
        isCustomEventType = true;
      }
    } else {
      bean.mge_type = evs.optString("event_type", "");
    }
    // For nt 2 with is30Event false, cid and req_id come from web_* keys. The referrer comes from
    // val_ref/refer_req_id when web_first_pv is true or absent, otherwise from
    // web_refer_cid/web_refer_req_id. Every other case uses the val_* keys.
    if (bean.nt == 2) {
      if (is30Event) {
        bean.cid = evs.optString("val_cid", "");
        bean.referCid = evs.optString("val_ref", "");
        bean.req_id = evs.optString("req_id", "");
        bean.refer_req_id = evs.optString("refer_req_id", "");
      } else {

        bean.cid = evs.optString("web_cid", "");
        bean.req_id = evs.optString("web_req_id", "");
        boolean isFirstPv = evs.optBoolean("web_first_pv", true);
        if (isFirstPv) {
          bean.referCid = evs.optString("val_ref", "");
          bean.refer_req_id = evs.optString("refer_req_id", "");
        } else {
          bean.referCid = evs.optString("web_refer_cid", "");
          bean.refer_req_id = evs.optString("web_refer_req_id", "");
        }

      }
    } else {
      bean.cid = evs.optString("val_cid", "");
      bean.referCid = evs.optString("val_ref", "");
      bean.req_id = evs.optString("req_id", "");
      bean.refer_req_id = evs.optString("refer_req_id", "");
    }
    bean.bid = evs.optString("val_bid", "");
    bean.seq = evs.optLong("seq", 0);
    bean.isAuto = evs.optInt("isauto", 0);
    bean.tag = evs.optString("tag", "");
    // lseq comes from ScidManager at parse time, not from the event.
    bean.lseq = ScidManager.getSeq();
    bean.stm = evs.optLong("stm", System.currentTimeMillis());

    // valLab keeps the raw text; when val_lab is an object, optString yields its JSON text. When
    // it is only a string, optJSONObject gives null, so parseVallab sets nothing and
    // parse30EventData uses only the fallbacks it has for is30Event.
    bean.valLab = evs.optString("val_lab", "");
    JSONObject valLab = null;
    try {
      valLab = evs.optJSONObject("val_lab");
    } catch (Throwable t) {
    }
    // parseVallab branches on nm, cid, nt and tag, so those must stay assigned above this call.
    parseVallab(bean, evs, valLab, is30Event);
    parse30EventData(bean, evs, valLab, is30Event);
    parseInnterData(bean, evs.optJSONObject("lx_inner_data"));

    // 再额外加一个扩展字段
    JSONObject ext = evs.optJSONObject("ext");
    // A missing ext becomes an empty object, so ext is always stored as JSON text, "{}" at
    // minimum.
    if (ext == null) {
      ext = new JSONObject();
    }
    if (isCustomEventType) {
      try {
        ext.put("is_custom_event", 1);
      } catch (Throwable e) {
        // Json put exception
      }
    }
    bean.ext = ext.toString();
    // optString without a default gives "" when mreq_id is absent, so the exposure merge below is
    // skipped.
    String mreq_id = evs.optString("mreq_id");
    bean.mreq_id = mreq_id;

    if (!TextUtils.isEmpty(mreq_id)) {
      ExposureStatisticInfo statistic = ExposureStatisticsManager.getInstance().getExposureStatistic(mreq_id);
      // Without an exposure statistic for this mreq_id, the bean is returned with its mduration
      // fields left as they were.
      if (statistic == null) {
        return bean;
      }

      List<Long> mduration_list = new ArrayList<>();
      // When BaseTable already has a row for this mreq_id, its stored mduration_list (JSON array
      // text) is loaded and only the statistic's last duration is appended. For example, stored
      // [300,500] and statistic [300,500,800] give [300,500,800]. Without a row, the statistic's
      // whole list is used.
      List<ResultRow> resList = DBCacheHandler.getInstance().query("select * from BaseTable where mreq_id=?", new String[]{mreq_id}, null);
      // 查询是否有对应的数据早就存入库中
      if (resList != null && resList.size() > 0) {
        ResultRow resultRow = resList.get(0);
        String mduration_list_str = resultRow.getValueByName("mduration_list").toString();
        if (!TextUtils.isEmpty(mduration_list_str)) {
          try {
            JSONArray mdurationArray = new JSONArray(mduration_list_str);
            for (int i = 0; i < mdurationArray.length(); i++) {
              mduration_list.add(mdurationArray.optLong(i));
            }
          } catch (JSONException e) {
            // do nothing
          }
        }
        // 合并曝光生成的数据
        if (statistic.mduration_list.size() > 0) {
          mduration_list.add(statistic.mduration_list.get(statistic.mduration_list.size() - 1));
        }
      } else {
        // 数据库中没有数据就直接使用
        if (statistic.mduration_list != null && statistic.mduration_list.size() > 0) {
          mduration_list.addAll(statistic.mduration_list);
        }
      }
      // Total and count are taken from the statistic on both paths, not recomputed from the merged
      // list.
      bean.mduration_list = mduration_list;
      bean.mduration_total = statistic.mduration_total;
      bean.mduration_cnt = statistic.mduration_cnt;
    }
    return bean;
  }

  /**
   * 解析index、element_id、val_act字段
   */
  private void parse30EventData(EventBean bean, JSONObject evs, JSONObject valLab, boolean is30Event) {
    // val_lab values take priority. When is30Event is true, evs top-level keys fill what val_lab
    // lacked, and element_id also tries val_lab.custom when AppUtil.isDPApp() is true.
    if (bean == null || evs == null) {
      return;
    }
    if (valLab != null) {
      bean.index = valLab.optLong("index", -1);
    }
    // The fallback fires only when index is -1, which is what the val_lab lookup gives for an
    // absent key.
    if (is30Event && bean.index == -1) {
      bean.index = evs.optLong("index", -1);
    }
    if (valLab != null) {
      bean.element_id = valLab.optString("element_id", "");
    }
    if (TextUtils.isEmpty(bean.element_id) && AppUtil.isDPApp() && valLab != null) {
      JSONObject custom = valLab.optJSONObject("custom");
      if (custom != null) {
        bean.element_id = custom.optString("element_id", "");
      }
    }
    if (is30Event && TextUtils.isEmpty(bean.element_id)) {
      bean.element_id = evs.optString("element_id", "");
    }
    if (valLab != null) {
      bean.val_act = valLab.optString("val_act", "");
    }
    if (is30Event && TextUtils.isEmpty(bean.val_act)) {
      bean.val_act = evs.optString("val_act", "");
    }
  }

  /**
   * Copies app_launch_id to the bean and updates the static cache only with non-empty ids, so
   * APP_LAUNCH_ID keeps the last id seen across events; it is written from pool worker threads.
   */
  private EventBean parseInnterData(EventBean bean, JSONObject jsonObject) {
    if (jsonObject != null && bean != null) {
      String appLaunchId = jsonObject.optString("app_launch_id", "");
      bean.appLaunchId = appLaunchId;
      if (!TextUtils.isEmpty(appLaunchId)) {
        APP_LAUNCH_ID = appLaunchId;
      }
    }
    return bean;
  }

  /**
   * 解析val_lab字段
   */
  public EventBean parseVallab(EventBean bean, JSONObject evs, JSONObject valLab, boolean is30Event) {
    // Returns null without setting any field when val_lab is not an object; parseEvs ignores the
    // return value.
    if (valLab == null || bean == null) {
      return null;
    }
    // The nested custom object is the source for the dealgroup, poi and web fields further down.
    JSONObject custom = valLab.optJSONObject("custom");
    bean.pageDuration = valLab.optLong("duration", 0);
    bean.queryId = valLab.optString("query_id", "");
    bean.sortId = valLab.optString("sort_id", "");
    if (TextUtils.isEmpty(bean.sortId)) {
      bean.sortId = valLab.optString("sortid", "");
    }
    bean.keyword = valLab.optString("keyword", "");

    // When AppUtil.isDPApp() is true the chain is val_lab.dealgroup_id, then custom.dealgroup_id,
    // then custom.id when cid is "tuandeal". For example, no dealgroup_id anywhere, custom
    // {"id":42} and cid "tuandeal" give 42. A value <= 0 counts as missing.
    if (AppUtil.isDPApp()) {
      bean.dealgroupId = valLab.optLong("dealgroup_id", -1);
      if (bean.dealgroupId <= 0 && custom != null) {
        bean.dealgroupId = custom.optLong("dealgroup_id", -1);
        if (bean.dealgroupId <= 0  && "tuandeal".equals(bean.cid)) {
          long tuanDealId = custom.optLong("id", -1);
          bean.dealgroupId = tuanDealId;
        }
      }
    } else {
      bean.dealgroupId = valLab.optLong("dealgroup_id", -1);
    }

    // The key depends on nm: "mpt" and "pv" (any case) read category_id, all other events read
    // cat_id.
    if ("mpt".equalsIgnoreCase(bean.nm) || "pv".equalsIgnoreCase(bean.nm)) {
      bean.categoryId = valLab.optString("category_id", "");
    } else {
      bean.categoryId = valLab.optString("cat_id", "");
    }

    // The poi id falls back through poi_id, shop_id and shopid in val_lab. Only when isDPApp() is
    // true does it go on to custom.poi_id, custom.shop_id, and custom.id for cid "shopinfo".
    if (AppUtil.isDPApp()) {
      bean.poiId = valLab.optString("poi_id", "");
      if (TextUtils.isEmpty(bean.poiId)) {
        bean.poiId = valLab.optString("shop_id", "");
      }
      if (TextUtils.isEmpty(bean.poiId)) {
        bean.poiId = valLab.optString("shopid", "");
      }
      if (TextUtils.isEmpty(bean.poiId) && custom != null) {
        bean.poiId = custom.optString("poi_id", "");
        if (TextUtils.isEmpty(bean.poiId)) {
          bean.poiId = custom.optString("shop_id", "");
        }
        if (TextUtils.isEmpty(bean.poiId) && "shopinfo".equals(bean.cid)) {
          bean.poiId = custom.optString("id", "");
        }
      }
    } else {
      bean.poiId = valLab.optString("poi_id", "");
      if (TextUtils.isEmpty(bean.poiId)) {
        bean.poiId = valLab.optString("shop_id", "");
      }
      if (TextUtils.isEmpty(bean.poiId)) {
        bean.poiId = valLab.optString("shopid", "");
      }
    }
    bean.adId = valLab.optLong("ad_id", -1);

    bean.orderId = valLab.optString("order_id", "");
    if (TextUtils.isEmpty(bean.orderId)) {
      bean.orderId = valLab.optString("orderid", "");
    }

    bean.title = valLab.optString("title", "");
    bean.bizId = valLab.optString("biz_id", "");
    bean.stid = valLab.optString("stid", "");
    bean.ct_poi = valLab.optString("ct_poi", "");
    // The same ct_poi value is stored in both ct_poi and ctPoi.
    bean.ctPoi = valLab.optString("ct_poi", "");
    bean.abtest = valLab.optString("ab_test", "");
    if (TextUtils.isEmpty(bean.abtest)) {
      bean.abtest = valLab.optString("abtest", "");
    }
    bean.couponId = valLab.optString("coupon_id", "");
    bean.skuId = valLab.optString("sku_id", "");
    bean.dealId = valLab.optString("deal_id", "");
    bean.movieId = valLab.optString("movie_id", "");
    bean.goodsId = valLab.optString("goods_id", "");
    bean.maitonId = valLab.optString("maiton_id", "");
    // promotionId prefers activity_id over promotion_id; activityid below reads activity_id alone.
    bean.promotionId = valLab.optString("activity_id", "");
    if (TextUtils.isEmpty(bean.promotionId)) {
      bean.promotionId = valLab.optString("promotion_id", "");
    }
    bean.traceId = valLab.optString("traceid", "");
    if (TextUtils.isEmpty(bean.traceId)) {
      bean.traceId = valLab.optString("trace_id", "");
    }
    bean.cinemaId = valLab.optString("cinemaid", "");
    if (TextUtils.isEmpty(bean.cinemaId)) {
      bean.cinemaId = valLab.optString("cinema_id", "");
    }
    bean.selectId = valLab.optString("selectid", "");
    if (TextUtils.isEmpty(bean.selectId)) {
      bean.selectId = valLab.optString("select_id", "");
    }
    bean.searchId = valLab.optString("search_id", "");
    bean.catId = valLab.optString("cat_id", "");
    bean.shopUuid = valLab.optString("shopuuid", "");
    bean.activityid = valLab.optString("activity_id", "");
    bean.regionId = valLab.optString("region_id", "");

    bean.custom = valLab.optString("custom", "");

    // val_lab扁平化
    if (DBConfig.getInstance().getFlattenType() == 0) {
      // 扁平化类型，部分扁平化，但除了tag字段外
      StringBuilder valLab_builder = parseObjectFlattenByPart(valLab, "val_lab.", DBConfig.getInstance().getValLabFlattenKeyList(), false);
      // In partial mode each configured path gives an entry of start operator, path, end operator
      // and value. custom is parsed from its string form with the prefix "val_lab.custom.". A
      // final start operator closes the string, e.g. with S and E as the operators, path [poi_id]
      // and value 7 give "Sval_lab.poi_idES". If custom is not valid JSON, the catch still keeps
      // the val_lab entries.
      try {
        if (!TextUtils.isEmpty(bean.custom)) {
          JSONObject custom2 = new JSONObject(bean.custom);
          StringBuilder custom2_builder = parseObjectFlattenByPart(custom2, "val_lab.custom.",
              DBConfig.getInstance().getValLabCustomFlattenKeyLIst(), true);
          if (custom2_builder.length() > 0) {
            valLab_builder.append(custom2_builder);
          }
        }
        if (valLab_builder.length() > 0) {
          valLab_builder.append(DBConfig.getInstance().getStartOperator());
        }
        bean.valLabFlatten = valLab_builder.toString();
      } catch (Throwable t) {
        if (valLab_builder.length() > 0) {
          valLab_builder.append(DBConfig.getInstance().getStartOperator());
        }
        bean.valLabFlatten = valLab_builder.toString();
      }
    } else if (DBConfig.getInstance().getFlattenType() == 1) {
      // 扁平化类型，全量扁平化
      try {
        // Full mode re-parses the raw val_lab text and walks the whole tree under the root
        // "val_lab"; no closing operator is added. Flatten types other than 0 and 1 leave
        // valLabFlatten unset.
        if (!TextUtils.isEmpty(bean.valLab)) {
          JSONObject valLabJson = new JSONObject(bean.valLab);
          bean.valLabFlatten = parseObjectFlattenForAll(valLabJson, "val_lab", DBConfig.getInstance().getStartOperator(), DBConfig.getInstance().getEndOperator(), DBConfig.getInstance().getMaxFlattenLevel());
        }
      } catch (Throwable t) {
        // json转换异常
      }
    }

    // tag结构扁平化
    if (DBConfig.getInstance().getFlattenType() == 0) {
      // tag is parsed from its string form; if it is not JSON the constructor throws while
      // tag_builder is still null, so tagFlatten stays unset.
      if (!TextUtils.isEmpty(bean.tag)) {
        StringBuilder tag_builder = null;
        try {
          JSONObject tag = new JSONObject(bean.tag);
          tag_builder = parseObjectFlattenByPart(tag, "tag.", DBConfig.getInstance().getTagFlattenKeyList(), false);
          if (tag_builder.length() > 0) {
            tag_builder.append(DBConfig.getInstance().getStartOperator());
          }
          bean.tagFlatten = tag_builder.toString();
        } catch (Throwable t) {
          if (tag_builder != null && tag_builder.length() > 0) {
            tag_builder.append(DBConfig.getInstance().getStartOperator());
            bean.tagFlatten = tag_builder.toString();
          }
        }

      }
    } else if (DBConfig.getInstance().getFlattenType() == 1) {
      // 扁平化类型，全量扁平化
      try {
        if (!TextUtils.isEmpty(bean.tag)) {
          JSONObject tagJson = new JSONObject(bean.tag);
          bean.tagFlatten = parseObjectFlattenForAll(tagJson, "tag", DBConfig.getInstance().getStartOperator(), DBConfig.getInstance().getEndOperator(), DBConfig.getInstance().getMaxFlattenLevel());
        }
      } catch (Throwable t) {
        // json转换异常
      }
    }


    // url, web_sdk_ver and ua are read only for nt 2, and mt_aurl only for "pv" events.
    if (custom != null) {
      if (bean.nt == 2) {
        bean.url = custom.optString("url", "");
        bean.web_sdk_ver = custom.optString("web_sdk_ver", "");
        bean.ua = custom.optString("ua", "");
      }
      if ("pv".equalsIgnoreCase(bean.nm)) {
        bean.mt_aurl = custom.optString("mt_aurl", "");
      }

    }
    return bean;
  }

  /**
   * 按配置的key路径进行部分扁平化
   */
  private StringBuilder parseObjectFlattenByPart(JSONObject jsonObject, String prefix, List<List<String>> jsonKeyList, boolean needStartStr) {
    // Each inner list is one key path: every key but the last must name a nested object, and the
    // last is read with getString, which also turns numbers into text. A missing key breaks out
    // with the value still "", so that path adds nothing, and empty values are skipped too. For
    // example, prefix "tag." with path [a,b] over {"a":{"b":5}} gives "Stag.a.bE5".
    StringBuilder jsonValFlattenObj = new StringBuilder();
    if (jsonKeyList == null || jsonKeyList.size() == 0) {
      return jsonValFlattenObj;
    }
    for (List<String> flattenKey : jsonKeyList) {
      StringBuilder tmpFlattenKey = new StringBuilder(prefix);
      String tmpFlattenValue = "";
      JSONObject innerJsonObject = jsonObject;
      for (int m = 0; m < flattenKey.size(); m++) {
        String tmpKey = flattenKey.get(m);
        tmpFlattenKey.append(tmpKey);
        String tmpValue;
        try {
          if (m < flattenKey.size() - 1) {
            tmpFlattenKey.append(".");
            innerJsonObject = innerJsonObject.getJSONObject(tmpKey);// 前项会拼装递进
          } else {
            tmpValue = innerJsonObject.getString(tmpKey);
            tmpFlattenValue = tmpValue;
          }
        } catch (JSONException e) {
          // 处理JSONObject异常
          break;
        }

      }
      String flattenKeyStr = tmpFlattenKey.toString();
      if (!TextUtils.isEmpty(tmpFlattenValue) && !TextUtils.isEmpty(flattenKeyStr)) {
        jsonValFlattenObj.append(DBConfig.getInstance().getStartOperator()).append(flattenKeyStr).append(DBConfig.getInstance().getEndOperator()).append(tmpFlattenValue);
      }
    }
    return jsonValFlattenObj;
  }

  /**
   * The walk starts at level 1 and every nesting step adds one, so maxLevel caps how deep values
   * are split apart.
   */
  private String parseObjectFlattenForAll(Object jsonValue, String path, String startStr, String endStr, int maxLevel) {
    StringBuilder jsonValFlattenObj = new StringBuilder();
    int level = 1;
    return unflattenJson(jsonValue, path, startStr, endStr, level, maxLevel, jsonValFlattenObj);
  }

  /**
   * json层层遍历
   */
  private String unflattenJson(Object o, String path, String startStr, String endStr, int level, int maxLevel, StringBuilder jsonValFlattenObj) {
    // Everything is appended to the one shared builder, and each call returns the builder's full
    // text so far. An array is emitted whole at its path and then each element under path[i].
    // Object keys extend the path with "."; scalars are emitted, while nested objects only
    // recurse. Past maxLevel, a value is emitted as text. For example, maxLevel 2 with
    // {"a":{"b":{"c":1}}} under "tag" gives "Stag.a.bE{"c":1}".
    if (o == null || jsonValFlattenObj == null) {
      return null;
    }
    try {
      if (level <= maxLevel) {
        if (o instanceof JSONArray) {
          JSONArray array = ((JSONArray) o);
          jsonValFlattenObj.append(startStr).append(path).append(endStr).append(array.toString());
          String tmppath = "";
          for (int i = 0; i < array.length(); i++) {
            tmppath = path + "[" + i + "]";
            unflattenJson(array.get(i), tmppath, startStr, endStr, level + 1, maxLevel, jsonValFlattenObj);
          }
        } else if (o instanceof JSONObject) {
          JSONObject object = (JSONObject) o;
          Iterator keys = object.keys();

          while (keys.hasNext()) {
            String key = keys.next().toString();
            String tmpPath = key;
            Object value = object.get(key);
            // Keys come from the object itself, so get finds every one; a JSON null is
            // JSONObject.NULL, not null, and is emitted as "null".
            if (value == null) {
              continue;
            }
            if (value instanceof JSONArray) {
              if (!TextUtils.isEmpty(path)) {
                tmpPath = path + "." + tmpPath;
              }
              unflattenJson(value, tmpPath, startStr, endStr, level + 1, maxLevel, jsonValFlattenObj);
            } else {
              if (value instanceof JSONObject) {
                if (!TextUtils.isEmpty(path)) {
                  tmpPath = path + "." + tmpPath;
                }
                unflattenJson(value, tmpPath, startStr, endStr, level + 1, maxLevel, jsonValFlattenObj);
              } else {
                if (!TextUtils.isEmpty(path)) {
                  tmpPath = path + "." + tmpPath;
                }
                jsonValFlattenObj.append(startStr).append(tmpPath).append(endStr).append(value.toString());
              }
            }
          }
        } else {
          jsonValFlattenObj.append(startStr).append(path).append(endStr).append(o.toString());
        }
      } else {
        // 超过最高层级时，直接转成文本，不再扁平化
        jsonValFlattenObj.append(startStr).append(path).append(endStr).append(o.toString());
      }
    } catch (Throwable t) {
    }
    // The catch above keeps whatever was appended before a failure, so a partial flattening is
    // still returned.
    return jsonValFlattenObj.toString();
  }
}
