/*
 * A one-method callback: each implementation runs its own action in execute.
 */
package kr.co.velvera.pnp.myinterface;

/**
 * description: 설정창의 아이템들에 대한 액션을 모아놓은 클래스<br>
 */

public interface DeviceListItem {
	
	public void execute();
}
