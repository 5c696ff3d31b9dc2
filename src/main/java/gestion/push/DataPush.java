/*
 * Plain holder for one push message: a title, a body text and a string map of extra data. Each is
 * null until set, and the stored map is neither copied nor checked.
 */
package gestion.push;

import java.util.Map;

/**
 * Un push : titre, texte et données.
 */
public class DataPush {

    private String titre;
    private String corps;
    private Map<String, String> datas;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getCorps() {
        return corps;
    }

    public void setCorps(String corps) {
        this.corps = corps;
    }

    public Map<String, String> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, String> datas) {
        this.datas = datas;
    }
}
