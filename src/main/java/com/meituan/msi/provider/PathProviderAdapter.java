package com.meituan.msi.provider;

import androidx.core.view.GravityCompat;

import com.meituan.msi.MsiEnvironment;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;

import java.io.File;

import okhttp3.OkHttpClient;
import rx.functions.Action1;

public final class PathProviderAdapter implements PathProvider, Action1, com.squareup.picasso.load.data.b {

  public final Object target;

  @Override
  public String getTempFileName(String originName) {
    return ((DefaultPathProvider) target).getTempFileName(originName);
  }

  @Override
  public String getMsiFileUri(String filename) {
    return ((DefaultPathProvider) target).getMsiFileUri(filename);
  }

  @Override
  public String getUserDirectory() {
    return ((DefaultPathProvider) target).getUserDirectory();
  }

    @Override
    public void call(Object o) {
        ((CourierOrderListActivity) target).drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public com.squareup.picasso.load.data.a_2 d(Object model) {
        return new com.squareup.picasso.integration.okhttp3.OkHttpStreamFetcher(((OkHttpClient) target), ((com.squareup.picasso.model.d) model));
    }

    public PathProviderAdapter(Object target) {
    this.target = target;
  }

  @Override
  public String resolvePath(String uri) {
    if (PassportUtils.isSharedFileUrl(uri)) {
      return PassportUtils.getSharedFilePath(MsiEnvironment.getContext(), uri);
    }
    return ((DefaultPathProvider) target).resolvePath(uri);
  }

  @Override
  public String getTempDirectory() {
    return ((DefaultPathProvider) target).getTempDirectory();
  }

  @Override
  public File getBaseDirectory() {
    return ((DefaultPathProvider) target).getBaseDirectory();
  }
}
