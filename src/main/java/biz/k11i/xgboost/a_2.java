/*
 * Loads a model from a file stream and predicts from feature input. The constructor reads two
 * header blocks and gets a base score in one of three ways: the "binf" path, a typed path, or a
 * fallback from the first block. It then builds a_3, reads two strings that pick d and e_3, and
 * lets e_3 read the rest of the stream. Prediction takes raw values from e_3, adds the base score
 * to each, and passes them to d.b.
 */
package biz.k11i.xgboost;

import biz.k11i.xgboost.gbm.b;
import biz.k11i.xgboost.gbm.e;
import biz.k11i.xgboost.util.c;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

public final class a_2 implements Serializable {

  public final a_3 a;
  public final String b;
  public final String c_3;
  public biz.k11i.xgboost.learner.a_2 d = null;
  public final b e_3;

  /**
   * The array from e_3.i is changed in place, so d.b receives the values already shifted by the
   * base score.
   */
  public double[] i(biz.k11i.xgboost.util.b feat) {
    double preds[] = e_3.i(feat);
    for(int i = 0; i < preds.length; ++i) {
      preds[i] += (double)a.a;
    }
    return d.b(preds);
  }

  public a_2(FileInputStream is) throws IOException {
    c r = new c(is);
    byte sign[] = r.b0();
    byte[] extra = r.b0();
    String modelType = null;
    float modelParamBaseScore = 0;

    // "binf" header
    if ((sign[0] == 98) && (sign[1] == 105) && (sign[2] == 110) && (sign[3] == 102)) {
      modelParamBaseScore = c.a(extra);
      r.y();
    } else if ((sign[0] == 0) && (sign[1] == 5) && (sign[2] == 95)) {

      if ((sign[3] == 114) && (extra[0] == 101) && (extra[1] == 103) && (extra[2] == 95)){
          modelType = "_reg_";
      } else if ((sign[3] == 99) && (extra[0] == 108) && (extra[1] == 115) && (extra[2] == 95)){
          modelType = "_cls_";
      }

      if (modelType != null) {
        // For example, extra[3] of 2 gives 512. Bytes are signed, so a stored value above 127
        // gives a negative length.
        int lenObjNameAndModelParam = (extra[3] << 8);
        int posToContinue = r.k() + lenObjNameAndModelParam;

        r.w(posToContinue);
        r.x();

        r.x();

        // Only _cls_ reads one more value and a length-prefixed block before the base score; a
        // length of zero or less skips r.o.
        if ("_cls_".equals(modelType)) {
          r.x();
          int len = r.u();
          if (len > 0) {
            r.o(len);
          }
        } else if ("_reg_".equals(modelType)) {
        } else {
          throw new UnsupportedOperationException("Unknown modelType: " + modelType);
        }
        modelParamBaseScore = r.p();

        r.y();
      } else {
        modelParamBaseScore = c.a(sign);
        c.b(extra);
      }

    } else {
      modelParamBaseScore = c.a(sign);
      c.b(extra);
    }

    // a_3 must be built before the two strings are read, since each call advances r in order.
    this.a = new a_3(modelParamBaseScore, r);
    this.b = r.v();
    this.c_3 = r.v();

    this.d = biz.k11i.xgboost.learner.a_2.a(this.b);
    this.d = biz.k11i.xgboost.learner.a_2.a(this.b);

    this.e_3 = e.a_2.a(this.c_3);
    // The flag passed to e_3.j with the stream is true when a_3.c is nonzero.
    this.e_3.j(r, this.a.c != 0);
  }

  public static final class a_3 implements Serializable {
    public final float a;
    public final int b;
    public final int c;

    public a_3(float baseScore, c r) throws IOException {
      this.a = baseScore;
      this.b = r.readInt();
      this.c = r.readInt();
      r.s(30);
    }
  }


}
