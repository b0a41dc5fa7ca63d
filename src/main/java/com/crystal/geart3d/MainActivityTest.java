/*
 * Test screen with two buttons that drive GTPush. The first button initializes GTPush with the
 * application context. The second clears all notifications, then adds eight repeating ones at
 * successive minutes. The second button relies on the first having been pressed, because
 * GTPush.Init sets the file paths that the other calls use.
 */
package com.crystal.geart3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.syrino.pushnotifiaction.R;

import java.io.IOException;

public class MainActivityTest extends Activity {
 
	private Button m_ButtonInit;
	private Button m_ButtonAdd;
	
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		m_ButtonInit = findViewById(R.id.button1);
		m_ButtonAdd = findViewById(R.id.button2);
		
		m_ButtonInit.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			// The application context is kept statically by GTPush, so it is not tied to the
			// lifetime of this activity.
			GTPush.Init(getApplicationContext());
			}
		});		
		
		m_ButtonAdd.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Clearing first means repeated presses rebuild the same eight entries instead of
				// adding duplicate lines to the file.
				GTPush.clearAllNotification();
				
				try {
					// These time strings are used as map keys exactly as written, and their
					// seconds field differs from the "...:00" form that the int overload builds.
					GTPush.addLocalNotification("2014-10-22 10:55:0","\u93b5\u64bb\u53e1\u5a0c\ufffd1",true);
					GTPush.addLocalNotification("2014-10-22 10:56:0","\u93b5\u64bb\u53e1\u5a0c\ufffd2",true);
					GTPush.addLocalNotification("2014-10-22 10:57:2","\u93b5\u64bb\u53e1\u5a0c\ufffd3",true);
					GTPush.addLocalNotification("2014-10-22 10:58:0","\u93b5\u64bb\u53e1\u5a0c\ufffd4",true);
					GTPush.addLocalNotification("2014-10-22 10:59:0","\u93b5\u64bb\u53e1\u5a0c\ufffd5",true);
					GTPush.addLocalNotification("2014-10-22 11:00:0","\u93b5\u64bb\u53e1\u5a0c\ufffd6",true);
					GTPush.addLocalNotification("2014-10-22 11:01:0","\u93b5\u64bb\u53e1\u5a0c\ufffd7",true);
					GTPush.addLocalNotification("2014-10-22 11:02:0","\u93b5\u64bb\u53e1\u5a0c\ufffd8",true);
					
				} catch (IOException e) {
					 
					e.printStackTrace();
				}
				
			}
		});	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
 
	
	
}
