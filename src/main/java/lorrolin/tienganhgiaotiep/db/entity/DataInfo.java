/*
 * Plain holder for one downloadable data item's name, description, link, folder, length and a
 * preference value.
 */
package lorrolin.tienganhgiaotiep.db.entity;

public class DataInfo {
    public String dataName = "";
    public String dataInfo = "";
    public String dataLink = "";
    public String dataFolder = "";
    public long dataLengh ;
    public String valueSharePre = "";

    /**
     * Arguments map by position: linkData is stored in dataLink and lengh in dataLengh.
     */
    public DataInfo (String dataName, String dataInfo, String linkData, String dataFolder, long lengh, String valueSharePre){
        this.dataName = dataName;
        this.dataInfo = dataInfo;
        this.dataLink = linkData;
        this.dataFolder = dataFolder;
        this.dataLengh = lengh;
        this.valueSharePre = valueSharePre;
    }
}
