/*
 * Deletes the files at a list of paths collected while sending picked photos, skipping empty paths
 * and files that do not exist.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class CompressedImageCleaner implements Runnable {

   public final ArrayList paths;

   public CompressedImageCleaner(ArrayList paths) {
      this.paths = paths;
   }

   @Override
   public final void run() {
      // One try block wraps the whole loop, so the first exception stops the remaining deletions
      // and is only logged. The result of delete is ignored.
      try {
         Iterator iterator = paths.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if (!com.dianping.nvnetwork.NVUtils.isEmpty(path)) {
               File file = new File(path);
               if (file.exists()) {
                  file.delete();
               }
            }
         }
      } catch (Exception e) {
          com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "deleteCompressedImage ", e);
      }

   }
}
