/*
 * Holds a bucket name, its image items and a count starting at zero.
 */
package utils.chooseImgUtil;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;

}
