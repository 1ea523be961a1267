/*
 * Plain data holder that NewsMgr.parse fills from each JSON entry and NewsMgr hands out as banners
 * and popups.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

/** A news banner or a promo popup, as the backend lists it. */
public class NewsItem {
    public String name;
    /**
     * A popup's chance, in percent, to show on a later resume; on a launch's first resume
     * (NewsMgr.getNextPopups with fromForce) it shows whatever its rate.
     */
    public int rate;
    public String packageName;
    /**
     * A file in NewsMgr's folder named after the image path's last part.
     */
    public String imagePath;
    public String link;
}
