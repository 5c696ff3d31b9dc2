package gestion.Fonctions;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import selvivo.activities.R;

/**
 * Places views in a RelativeLayout at positions scaled from a base screen size. Every view change
 * is run through runOnUiThread, so these methods may be called from another thread.
 */
public class PositionElements {
	
	private static final String TAG = "PositionElements";

	// Mise à jour d'éléments
	public static final String SUPPRIMER_ELEMENT 		= "SUPPRIMER_ELEMENT";
	public static final String AJOUTER_ELEMENT	 		= "AJOUTER_ELEMENT";
	public static final String SUPPRIMER_AJOUTER_ELEMENT= "SUPPRIMER_AJOUTER_ELEMENT";
	
	Activity activity;

	public PositionElements(Activity mainActivity) {
		this.activity = mainActivity;
	}
	
	/**
	 * Built by Position_Btn. posX and posY are already scaled, while largeur and hauteur stay at
	 * base size and are multiplied by ratio in placerView.
	 */
	public class infosElement{
		
		public String nomElement    = null; 
		public int posX				= 0;
		public int posY				= 0;
		public int largeur			= 0;
		public int hauteur			= 0;
		public double ratio			= 0;
	}
	
	// Suppression ou ajout d'éléments
	public		void	ShowHideElement(final RelativeLayout main,final View monElement,final infosElement infosElemt,final String action) {
		// A null action throws here and is swallowed like any other exception. An unknown action
		// does nothing.
		try {
			
			if((infosElemt != null) && (activity != null)) {
				if(action.equals(SUPPRIMER_ELEMENT)) {
					// ok ici il faut cacher l'élement présent sur la page (supprimer) du layout parent 
					activity.runOnUiThread(new Runnable() {
						public void run() {
							main.removeView(monElement);
						}
					});
					
				} else if(action.equals(AJOUTER_ELEMENT)) {
							// Steps run on the UI thread in call order: the view is added hidden,
							// then the seekbar thumb is resized, then the view is shown.
							placerView(infosElemt, main, monElement) ;		
							AdaptationSeekbar(infosElemt,monElement);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// ok ici il faut afficher l'élement présent sur la page
									monElement.setVisibility(View.VISIBLE);
								}
							});
							
				} else if(action.equals(SUPPRIMER_AJOUTER_ELEMENT)) {
					// The removal is queued before the add. addView throws if the view still has a
					// parent.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// ok ici il faut cacher l'élement présent sur la page (supprimer) du layout parent 
							main.removeView(monElement);
						}
					});
							// Puis on ajoute l'élement 
							placerView(infosElemt, main, monElement) ;	
							AdaptationSeekbar(infosElemt,monElement);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// ok ici il faut afficher l'élement présent sur la page
									monElement.setVisibility(View.VISIBLE);
								}
							});
					
				}
			}
			
		}catch(Exception e) {
		}
			
	}
	
	private void placerView(final infosElement infoElement,final RelativeLayout layoutParent,final View monElement) {
		
		try {
			Activity act =activity; 
			
			if(act != null) {
				
				// Placement de l'élément
				final int width 			= (int)((infoElement.largeur)*infoElement.ratio);
				int hauteur 				= (int)((infoElement.hauteur)*infoElement.ratio);
				int top						=(infoElement.posY);
				int padding					=0;
				
				// This applies only to seekbars on a non-tablet with ratio 2 or more. For example,
				// hauteur 20 at ratio 2 gives a height of 80, top moved up by 20, and padding of
				// 26 at top and bottom.
				if(( monElement instanceof SeekBar) && !devices.isTablette(act)
						&& infoElement.ratio >=2) {// si c'est une seekbar
					hauteur = (int)((infoElement.hauteur)*(infoElement.ratio)*2);// on double la hauteur pour le smartphone 
					// adaptation de la position
					top	=  infoElement.posY-(hauteur/4);
					padding	=(hauteur/3);
				}
				
				final int maHauteur = hauteur;
				final int maTop		= top;
				final int monPadding= padding;
				
				act.runOnUiThread(new Runnable() {
					public void run() {
						RelativeLayout.LayoutParams  parametres = new RelativeLayout.LayoutParams(width, maHauteur);
						parametres.leftMargin		= infoElement.posX;
						parametres.topMargin		= maTop;
						monElement.setVisibility(View.INVISIBLE);
						monElement.setPadding(0, monPadding, 0, monPadding);
						// Ajout de l'élément
						layoutParent.addView(monElement,parametres);
					}
				});

			}
			
		} catch (Exception e) { }
	}

	private void AdaptationSeekbar(final infosElement infoElement, final View monElement) {

		if((monElement != null) &&(monElement instanceof SeekBar)){
			final SeekBar	Seek = (SeekBar)monElement;

			if(infoElement != null) { 
				final Activity act =activity; 

				if(act != null) {
					act.runOnUiThread(new Runnable() {
						public void run() {
							Resources res 			= act.getResources();
							Drawable drawable 		= res.getDrawable(R.drawable.curseur_volume);
							// The thumb is sized from the measured height. For example, 60 gives a
							// thumb 30 wide and 180 tall. Before the first measure the height is
							// 0, and the size check skips resizing.
							final int nbBitsTop		= (Seek.getMeasuredHeight())*3;
							final int nbBitsWidth	= (Seek.getMeasuredHeight())/2;

							// curseur_volume must be a BitmapDrawable, otherwise this cast throws.
							Bitmap bitmap 		= ((BitmapDrawable) drawable).getBitmap();
							if((bitmap != null) && (!bitmap.equals("")) && (nbBitsWidth > 0) && (nbBitsTop > 0)) {
								Bitmap ButtonRezize = Bitmap.createScaledBitmap(bitmap,nbBitsWidth ,nbBitsTop, true);
								Drawable drawable2  = new BitmapDrawable(res, ButtonRezize);
								drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight()); 
								Seek.setThumb(drawable2);

							}
						}
					});
				}
			}
		}
	}
	
	public infosElement Position_Btn(View ViewFond,String nomElement,int largeurBase,int posX,int largeur,int hauteurBase,int posY,int hauteur) {
		
		// on récupere la taille de l'écran 
		infosElement info 		= new infosElement();
		info.nomElement 		= nomElement;
		// If ViewFond is not laid out yet, its size is 0, so the ratios and positions come out 0.
		final int screenHeight = ViewFond.getHeight();
		final int screenWidth = ViewFond.getWidth();

		// Calcul du ratio :
		double ratio     = (double)screenWidth/(double)largeurBase;
		double ratioHeight = (double)screenHeight/(double)hauteurBase;

		// Ajustement si le ratio est égal à 1  c'est soit en smartphone ou tablette
		if((screenWidth==largeurBase) && (screenHeight==hauteurBase)){

			if(screenWidth <=350){
				ratio = 1;
			}else if((screenWidth > 350) && (screenWidth <=500)){
				ratio = 1.5;
			}else if((screenWidth > 500) &&(screenWidth <= 720)){
				// Si c'est un smartphone
				ratio = 2;
			}else if((screenWidth > 720) &&(screenWidth <= 1440)){
				// Si c'est un smartphone
				ratio = 2.5;
			}
			ratioHeight = ratio;
		}

		// Both coordinates scale by the height ratio, while sizes use the width ratio. For
		// example, posX 50 at ratioHeight 2 gives 100.
		info.posX 		= (int)(posX*ratioHeight);
		info.posY 		= (int)(posY*ratioHeight);
		info.largeur 	= largeur;
		info.hauteur 	= hauteur;
		info.ratio		= ratio;
		return info;
	}
}
