/*
 * Copies gateway controller definitions into the controller table and picks a default gateway. The
 * single-argument import skips the address that is already stored as the default. The two-argument
 * import matches one given controller against the list, stores the controller itself when no
 * definition shares its address, and then makes sure some stored controller is the default.
 * GetGateway only reads the list.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.xmlentities.ControllerDef;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;

import java.util.HashMap;
import java.util.List;

public class ControllerConverter {

	private Context context = null;
	private ControllerManager controllerManager = null;

	public ControllerConverter(Context context) {
		this.context = context;

		this.controllerManager = new ControllerManager(this.context);
	}

	public void XmlToDatabase(List<ControllerDef> controllerDefs) {
		// The stored default is read before the loop; if its address is null nothing is skipped,
		// otherwise any definition with that address is left out.
		Controller ctr_db_def = controllerManager.GetDefaultController();
		//先获取本地数据库中的默认网关，传进来的设备列表中与之地址相同的进行跳过操作
		try {
			for (ControllerDef cd : controllerDefs) {
				if(ctr_db_def.getAddress()!=null&&  ctr_db_def.getAddress().equals(cd.getAddress()))
					continue;
				
				Controller crl = new Controller();
				crl.setConnectPassword(cd.getPassword());
				crl.setControllerId(cd.getControllerId());
				crl.setName(cd.getName());
				crl.setDescription(cd.getDescription());
				crl.setIpAddress(cd.getIpAddress());
				crl.setPort(cd.getPort());
				crl.setDefault(cd.getDefault());
				crl.setAddress(cd.getAddress());
				// The update time is the current epoch milliseconds as a decimal string, and every
				// added controller gets the same fixed setting password.
				crl.setUpdatetime("" + System.currentTimeMillis());
				crl.setSettingPassword("172168");

				controllerManager.AddController(crl);
			}
		} catch (Exception ex) {
			Log.v("DB", "Add Controller 出错> " + ex.getMessage());
		}
	}

	public void XmlToDatabase(List<ControllerDef> controllerDefs,
			Controller controller) {
		boolean isMatch = false;
		try {
			// 多个控制器
			if (controllerDefs!=null&&controllerDefs.size() > 0) {
				controller.setDefault(false);
				for (ControllerDef cd : controllerDefs) {
					if (controller.getAddress().equals(cd.getAddress())) {
						Controller crl = new Controller();
						crl.setConnectPassword(cd.getPassword());
						crl.setControllerId(cd.getControllerId());
						crl.setName(cd.getName());
						crl.setDescription(cd.getDescription());
						crl.setIpAddress(cd.getIpAddress());
						crl.setPort(cd.getPort());
						crl.setDefault(cd.getDefault());
						crl.setAddress(cd.getAddress());
						crl.setUpdatetime("" + System.currentTimeMillis());
						crl.setSettingPassword("172168");
						controllerManager.AddController(crl);
						isMatch = true;
					}
				}
			}
			else 
			{
				//配置中没有网关时，将默认设置为true
				controller.setDefault(true);
			}
			
			// The given controller is stored under id GetMaxId()+1 only when no definition
			// matched; this includes a null or empty list, where it was made the default.
			if (!isMatch) {
				controller.setControllerId(controllerManager.GetMaxId() + 1);
				controller.setUpdatetime("" + System.currentTimeMillis());
				controllerManager.AddController(controller);
			}
			// Reset only when nothing above has thrown.
			Appstore.map_banben=new HashMap<>();
		} catch (Exception ex) {
			Log.v("DB", "Add Controller 出错> " + ex.getMessage());
		}
		
		//如果有设备，但是没有默认设备的情况下，默认设置第一个为默认设备
		if(controllerManager.GetAllControllers().size()>0)
		{
			// A default controller whose address is null is taken to mean that no default exists
			// yet.
			if(controllerManager.GetDefaultController().getAddress()==null)
			{
				Controller cm=	controllerManager.GetAllControllers().get(0);
				
				cm.setDefault(true);
				controllerManager.UpdateController(cm);
			}
		}
		
	}
	
	public String GetGateway(List<ControllerDef> controllerDefs)
	{
		String mAC=null;
		try
		{
			
			for (ControllerDef cd : controllerDefs) {
				// The first address is kept until a default definition replaces it and ends the
				// loop: [A, B(default)] gives B, [A, B] with no default gives A, and an empty list
				// gives null.
				if(StringTool.getIsNull(mAC))
				{
					mAC=cd.getAddress();
                   }
				if(cd.getDefault()){
					mAC=cd.getAddress();
					break;
                   }
			}
		}
		catch (Exception e) {
			// A failure is printed, and whatever address was found so far is returned.
			e.printStackTrace();
		}
		
		return mAC;
	}
}
