package unnamed;

public class PluginRegistrar {

    public static void registerPlugins() {
        // This call runs before any plugin is registered. Each string is the name its class is
        // registered under.
        bkx.a().b();
        blb.a("TYBase", ble.class);//基础
        blb.a("TYMotion", bll.class);//动作
        blb.a("TYCookie", bli.class);//cookie
        blb.a("TYCamera", blg.class);//相机
        blb.a("TYUI", blp.class);//窗口
        blb.a("TYNotification", bln.class);//通知
        blb.a("TYUIToast", bls.class);//toast
        blb.a("TYUIDialog", blr.class);//对话框
        blb.a("TYUIActionSheet", blq.class);//菜单
        blb.a("TYContacts", blh.class);//联系人
        blb.a("TYReporter", blo.class);//报表
        blb.a("TYDevelopTool", blj.class);//开发工具
    }

}
