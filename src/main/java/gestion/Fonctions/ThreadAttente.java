package gestion.Fonctions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer ticks are handed through the Handler to the thread that created this object. That thread
 * must have a Looper.
 */
public class ThreadAttente implements Handler.Callback {

	
	// Pour les temporisations avant sortie de l'activité 
	Timer timer;
	
	// Handler :
	final Handler h = new Handler(this);
	
	// Déclaration de l'interface
	interfaceThreadAttente interfaceThreadAttente;
	
	public void setListener(interfaceThreadAttente listener) {
        this.interfaceThreadAttente = listener; 
    } 

	public ThreadAttente() {
		  
		  
	  }
	
	/**
	 * Calling this again cancels any running timer, so only one countdown runs at a time. The
	 * first tick fires at once. For example, periode 500 and stop 2000 report progress at 500,
	 * 1000 and 1500, then the end at 2000.
	 */
	public void TimerAttente(final int code,final Bundle data,final int periode,final int stop) {
			// On supprimer le timer 
			KillTimer();
			// on crée le Timer
			timer = new Timer();
			
			TimerTask doAsynchronousTask = new TimerTask() {       
				// temps écoulé, incrémenté à chaque passage
				int TimerPeriode = periode;

				@Override
				public void run() {
					int TimerFin = stop;
					Log.d("Timer", "periode " + TimerPeriode);
					Log.i("Timer", "TimerFin " + TimerFin);
					Message m = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("CODE", code);
					bundle.putInt("PERIODE", TimerPeriode);
					bundle.putInt("STOP", TimerFin);
					bundle.putBundle("DATA1", data);
					m.setData(bundle);
					h.sendMessage(m);
					TimerPeriode += periode;
				}
			};
			// periode must be positive, otherwise Timer.schedule throws.
			timer.schedule(doAsynchronousTask, 0, periode);
		
	}

	private void KillTimer() {
		// On ferme le timer 
		  if(timer != null) {
			  timer.cancel();
			  timer.purge();
			  timer = null;
		  }
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		Bundle bundle = msg.getData();
		if(bundle != null) {
			
			int code	= bundle.getInt("CODE");
			int Timer	= bundle.getInt("PERIODE");
			int TimerFin= bundle.getInt("STOP");
			Bundle data = bundle.getBundle("DATA1");
			
			// on stoppe la boucle si fin de temps
			if(Timer >= TimerFin) {
				KillTimer();
				if(interfaceThreadAttente != null) {
					interfaceThreadAttente.finThreadAttente(code,data); // on indique la fin
				}
				 return true;
			}
			if(interfaceThreadAttente != null) {
				interfaceThreadAttente.progressionThreadAttente(code,data); // on indique la progression
			}
		}
		
		return false;
	}
	
}
