/*
 * Plain holder for one named request: a name, three string parameters and an extension string.
 * Nothing is validated, and every field stays null until its setter is called.
 */
package mobi.zendanix.integrate.game;

public class DevelopRequestInfo {

    // 函数名称
    private String name;

    // 参数一
    private String param1;

    // 参数二
    private String param2;

    // 参数三
    private String param3;

    // 拓展信息
    private String extInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override public String toString() {
        // Each value is wrapped in single quotes and concatenated as is, so an unset field prints
        // as 'null' rather than being left out. For example, only a name "x" gives
        // DevelopRequestInfo{name='x', param1='null', param2='null', param3='null',
        // extInfo='null'}.
        return "DevelopRequestInfo{"
            + "name='"
            + name
            + '\''
            + ", param1='"
            + param1
            + '\''
            + ", param2='"
            + param2
            + '\''
            + ", param3='"
            + param3
            + '\''
            + ", extInfo='"
            + extInfo
            + '\''
            + '}';
    }
}
