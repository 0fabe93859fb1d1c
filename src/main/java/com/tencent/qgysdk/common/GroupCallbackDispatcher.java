/*
 * A single shared WGGroupObserver that forwards group results to listeners the app registers.
 * getInstance creates the one dispatcher lazily. Each setter fills one slot per result kind. The
 * matching On...Notify callback logs its entry at debug level, then passes the GroupRet on
 * unchanged to whatever listener that slot holds at that moment. A result that arrives while its
 * slot is empty is logged and dropped, so a listener must be set before the operation whose result
 * it waits for.
 */
package com.tencent.qgysdk.common;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.qgysdk.common.listeners.BindGroupListener;
import com.tencent.qgysdk.common.listeners.CreateWXGroupListener;
import com.tencent.qgysdk.common.listeners.JoinWXGroupListener;
import com.tencent.qgysdk.common.listeners.QueryGroupInfoListener;
import com.tencent.qgysdk.common.listeners.QueryQQGroupKeyListener;
import com.tencent.qgysdk.common.listeners.UnbindGroupListener;

public class GroupCallbackDispatcher implements WGGroupObserver {
	private final static String TAG = GroupCallbackDispatcher.class.getName();
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GroupCallbackDispatcher instance;
	/**
	 * Used only as the monitor that guards the creation of instance.
	 */
	private static byte[] LOCK = new byte[1];
	
	/**
	 * One slot per result kind. Each setter overwrites it, so only the last listener set receives
	 * results, and setting null stops forwarding for that kind.
	 */
	private BindGroupListener bindGroupListener;
	private CreateWXGroupListener createWXGroupListener;
	private JoinWXGroupListener joinWXGroupListener;
	private QueryGroupInfoListener queryGroupInfoListener;
	private QueryQQGroupKeyListener queryQQGroupKeyListener;	
	private UnbindGroupListener unbindGroupListener;
	
	public static GroupCallbackDispatcher getInstance(){
		// The outer check skips locking once the dispatcher exists. The inner check stops a thread
		// that waited on LOCK from building a second instance.
		if(null==instance){
			synchronized (LOCK) {
				if(null==instance){
					instance = new GroupCallbackDispatcher();
				}
			}
		}		
		return instance;
	}
	
	public void setBindGroupListener(BindGroupListener listener){
		bindGroupListener = listener;
	}
	
	public void setCreateWXGroupListener(CreateWXGroupListener listener){
		createWXGroupListener = listener;
	}
	
	public void setJoinWXGroupListener(JoinWXGroupListener listener){
		joinWXGroupListener = listener;
	}
	
	public void setQueryGroupInfoListener(QueryGroupInfoListener listener){
		queryGroupInfoListener = listener;
	}
	
	public void setQueryQQGroupKeyListener(QueryQQGroupKeyListener listener){
		queryQQGroupKeyListener = listener;
	}	
	
	public void setUnbindGroupListener(UnbindGroupListener listener){
		unbindGroupListener = listener;
	}	
	
	@Override
	public void OnQueryGroupInfoNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnQueryGroupInfoNotify");
		// The null check keeps a result with no registered listener from throwing. The same
		// pattern repeats in each forwarding callback below.
		if(null!=queryGroupInfoListener){
			queryGroupInfoListener.OnQueryGroupInfoNotify(ret);
		}
	}

	@Override
	public void OnBindGroupNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnBindGroupNotify");
		if(null!=bindGroupListener){
			bindGroupListener.OnBindGroupNotify(ret);
		}
	}

	@Override
	public void OnUnbindGroupNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnUnbindGroupNotify");
		if(null!=unbindGroupListener){
			unbindGroupListener.OnUnbindGroupNotify(ret);
		}
	}

	@Override
	public void OnQueryQQGroupKeyNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnQueryQQGroupKeyNotify");
		if(null!=queryQQGroupKeyListener){
			queryQQGroupKeyListener.OnQueryQQGroupKeyNotify(ret);
		}
	}	
	
	
	@Override
	public void OnJoinQQGroupNotify(GroupRet ret) {
		
	}

	@Override
	public void OnJoinWXGroupNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnJoinWXGroupNotify");
		if(null!=joinWXGroupListener){
			joinWXGroupListener.OnJoinWXGroupNotify(ret);
		}
	}

	@Override
	public void OnCreateWXGroupNotify(GroupRet ret) {
		Logger2.debug(TAG, "enter OnCreateWXGroupNotify");
		if(null!=createWXGroupListener){
			createWXGroupListener.OnCreateWXGroupNotify(ret);
		}
	}

	@Override
	public void OnQueryWXGroupStatusNotify(GroupRet ret) {
		
	}

	@Override
	public void OnBindExistGroupV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnGetGroupCodeV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnGetGroupListV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnJoinGroupV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnQueryBindGuildV2Notify(GroupRet ret) {
        
    }
    
    @Override
    public void OnQueryGroupInfoV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnRemindGuildLeaderV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnUnbindGroupV2Notify(GroupRet ret) {
        
    }

    @Override
    public void OnCreateGroupV2Notify(GroupRet ret) {
        
    }
}
