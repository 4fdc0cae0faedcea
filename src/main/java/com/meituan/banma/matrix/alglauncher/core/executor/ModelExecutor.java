/*
 * Wraps one model for execution. The Builder collects a converter, a computer, the model source
 * string, its key and a config map. Construction immediately converts the source into an IModel,
 * which is held in a ModelMeta. compute then hands that ModelMeta and each input to the computer,
 * and release passes straight through to the ModelMeta.
 */
package com.meituan.banma.matrix.alglauncher.core.executor;

import com.meituan.banma.matrix.alglauncher.core.computer.IModelComputer;
import com.meituan.banma.matrix.alglauncher.core.converter.IModelConverter;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.IModel;
import com.meituan.banma.matrix.alglauncher.util.Logger;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;

import java.util.Map;

public class ModelExecutor {

  protected static final Logger logger = LoggerFactory.getLogger("ModelExecutor");

  private IModelComputer computer;
  private IModelConverter converter;
  private ModelMeta modelMeta;

  public ModelOutput compute(ModelInput modelInput) throws Exception {
    if (modelMeta == null) {
      throw new IllegalStateException("Model was not converted; no ModelMeta is available");
    }
    return computer.compute(modelMeta, modelInput);
  }

  public void release() {
    if (modelMeta != null) {
      modelMeta.release();
    }
  }

  /**
   * Setting a computer after construction changes which computer later compute calls use. Setting
   * a converter has no effect once construction has converted the model, because only the
   * constructor reads it.
   */
  public void setComputer(IModelComputer computer) {
    this.computer = computer;
  }

  public void setConverter(IModelConverter converter) {
    this.converter = converter;
  }

  private ModelExecutor() {}

  private ModelExecutor(Builder builder) {
    setConverter(builder.converter);
    setComputer(builder.computer);
    // Conversion failures are logged rather than thrown, including a null converter. So build
    // always returns an executor, but such an executor keeps a null modelMeta and every compute
    // call on it throws IllegalStateException.
    try {
      IModel model = converter.convert(builder.model, builder.config);
      modelMeta = new ModelMeta(model, builder.modelKey);
    } catch (Exception e) {
      logger.error("#ModelExecutor# model convert failed: " + e);
    }
  }

  public static final class Builder {

    private IModelConverter converter;
    private IModelComputer computer;
    private String model;
    private String modelKey;
    private Map<String, Object> config;

    public ModelExecutor build() {
      return new ModelExecutor(this);
    }

    public Builder computer(IModelComputer val) {
      computer = val;
      return this;
    }

    public Builder config(Map<String, Object> val) {
      config = val;
      return this;
    }

    public Builder converter(IModelConverter val) {
      converter = val;
      return this;
    }

    public Builder model(String val) {
      model = val;
      return this;
    }

    public Builder modelInfo(String modelKey) {
      this.modelKey = modelKey;
      return this;
    }
  }
}
