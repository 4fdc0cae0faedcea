/*
 * Base for materials identified by a mutable integer index rather than a key. The constructor
 * passes a null key to TemplateMaterial. equals and hashCode compare only the key, so the index
 * never affects equality or hashing.
 */
package com.dianping.video.template.model;

import androidx.annotation.Nullable;

public abstract class IndexedMaterial extends TemplateMaterial {

  public int index;

  protected IndexedMaterial() {
    super(null);
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  @Override
  public final boolean equals(@Nullable Object o) {
    return o instanceof IndexedMaterial && (getKey() == null
        ? ((IndexedMaterial) o).getKey() == null
        : getKey().equals(((IndexedMaterial) o).getKey()));
  }

  @Override
  public final int hashCode() {
    return getKey() == null ? 0 : getKey().hashCode();
  }
}
