/*
 * Manages the app's sign-in session on top of Firebase Authentication. A launch check, or an
 * anonymous sign-in through refreshSession, leads to requestSessionFromUser, which posts the
 * Firebase user's uid to the server API. TokenResponseHandler then calls handleSessionAction,
 * which stores or clears the returned token in the "google_login_db" preferences and may open
 * MainActivity. Firebase's current user and that stored token are the shared state, and
 * getLoggedUser reads the token back. The error and toast helpers turn Firebase exceptions into
 * user-facing messages.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.MyApplication;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.Helper;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuthActionCodeException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so it works as a namespace rather than as an
 * object.
 */
public abstract class AuthHelper {

    public static FirebaseAuth getAuth(){
        return FirebaseAuth.getInstance();
    }

    public static String getLoggedUser(Context context) {
        // Returns an empty string, not null, when no token has been stored, so callers can test
        // isEmpty.
        return context.getSharedPreferences("google_login_db", Context.MODE_PRIVATE).getString("user_logged", "");
    }

    /**
     * With a Firebase user, this starts a session request that won't launch MainActivity itself,
     * then opens MainActivity at once and finishes the current activity. Without a user, it opens
     * MainActivity only when the intent carries the singin_running marker. A null intent, or one
     * with no extras, does nothing.
     */
    public static void handleLaunchIntent(Context context, Intent intent){

        if (isLoggedIn()){
            AuthHelper.openSessionForUser(context, AuthHelper.getCurrentUser(), false);
            AuthHelper.openActivity(context, MainActivity.class, false);
        } else if (intent != null){
            if ((intent.getExtras() != null ? intent.getExtras().getBoolean("singin_running", false) : false))
                AuthHelper.openActivity(context, MainActivity.class, true);
        }
    }

    /**
     * Acts only when Firebase reports a signed-in user; the user passed in is the one whose uid is
     * sent.
     */
    public static void openSessionForUser(Context context, FirebaseUser user, boolean launchMain) {
        String loggedUser = getLoggedUser(context);

        if (loggedUser != null && !loggedUser.isEmpty()){

        }

        if (isLoggedIn()){
            requestSessionFromUser(context, "open", user, launchMain);
        }
    }

    /**
     * The context must be an Activity, because it is cast and finished right after starting the
     * new screen. The singin_running extra is the marker that handleLaunchIntent looks for.
     */
    public static void openActivity(Context conxext, Class  activityClass, boolean addRunningFlag){
        Intent intent = new Intent(conxext, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (addRunningFlag)
            intent.putExtra("singin_running", true);

        conxext.startActivity(intent);
        ((Activity)conxext).finish();
    }

    /**
     * A null user sends no request. The action string goes to the server unchanged and comes back
     * to TokenResponseHandler.
     */
    public static void requestSessionFromUser(Context contexto, String acao,  FirebaseUser user, boolean launchMain){

        if (user != null) {
            requestSessionToken(contexto, user.getUid(), acao, launchMain);
        }
    }

    /**
     * Because && binds tighter than ||, "close" always saves, and so does any non-empty token with
     * an action other than "open". Example: with uid U1, action "open" and token "x-U1-y" saves,
     * while token "" shows the toast. The uid check needs a current Firebase user.
     */
    public static void saveToken(Context context, String token, String action) {

        // an opened session's token must contain the current user's id; a closed session clears it
        if (action.equalsIgnoreCase("close") || !token.isEmpty() && (token.contains(getCurrentUser().getUid()) || !action.equalsIgnoreCase("open"))) {
            SharedPreferences.Editor editor = context.getSharedPreferences("google_login_db", Context.MODE_PRIVATE).edit();
            // apply() writes the preference asynchronously, so a read right after this may come
            // before the disk write.
            editor.putString("user_logged", token).apply();
            Helper.log("TOKEN STARAGED");
            return;
        }

        Helper.log("TOKEN INVALIDO");
        Toast.makeText(context, "Sessão Invalida, Contate o ADMIM do APP", Toast.LENGTH_LONG).show();
    }

    /**
     * The parameter named token receives the caller's uid, which is sent as my_session_token. The
     * base JSON is whatever fields Gson serializes from a new API object.
     */
    private static void requestSessionToken(Context context, String token, String action, boolean launchMain){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The cast holds only while API serializes to a JSON object rather than to a primitive or
        // an array.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new API());

        jsonObject.addProperty("method_name", "get_my_session_id");
        jsonObject.addProperty("my_session_token", token);
        jsonObject.addProperty("my_session_action", action);
        // the request is sent as base64-encoded JSON
        params.put("data", API.toBase64(jsonObject.toString()));
        client.post(Constant.API_URL, params, new app.auth.TokenResponseHandler(context, action, launchMain));

    }

    /**
     * Signs in anonymously on every call. The listener runs asynchronously and, on success,
     * requests an "open" session for the new user.
     */
    public static void refreshSession(Context context, boolean launchMain){
        getAuth().signInAnonymously().addOnCompleteListener((Task<AuthResult> task) -> {
                if (task.isSuccessful()){
                    if (task.getResult() != null && task.getResult().getUser() != null){
                        AuthHelper.requestSessionFromUser(context, "open",  task.getResult().getUser(), launchMain);
                        Helper.log("Usuario logado com sucesso!");
                    }
                } else {
                    showAuthError(task.getException());
                }
        });
    }

    /**
     * The first matching exception type wins; a null or unlisted exception gets the generic
     * message.
     */
    public static void showAuthError(Exception e){

        String mensagem;

        if (e instanceof FirebaseAuthRecentLoginRequiredException){
           mensagem = "Reautenticação necessária!";

        } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
           mensagem = "Ops! Email ou Senha inválidos!";

        } else if (e instanceof FirebaseAuthUserCollisionException) {
           mensagem = "Ops! Email ou Usuário já Cadastrado!";

        } else if (e instanceof FirebaseAuthWeakPasswordException) {
           mensagem = "Ops! A senha deve ter 6 caracteres!";

        } else if (e instanceof FirebaseAuthInvalidUserException) {
           mensagem = "Ops! Usuário não encontrado!";

        } else if (e instanceof FirebaseAuthActionCodeException) {
           mensagem = "Ops! Código de Ação!";

        } else {
           mensagem = "Ops! algum probleminha aconteçeu!";
        }

        showToast(mensagem);
    }

    public static void showToast(String msg){
        // Uses the Firebase app's application context, so no activity is needed to show the toast.
        Toast.makeText(AuthHelper.getAuth().getApp().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when LIVETV.data equals "error" (any case) and MyApplication reports not
     * logged in. Example: data "ERROR" while logged out gives true plus a toast. A missing key or
     * any other parsing exception returns false.
     */
    public static boolean isTokenInvalid(Context context, JSONObject jsonObject){
        boolean isTokenInvalid = MyApplication.getInstance().isLoggedIn();

        try {
            String status = jsonObject.getJSONObject("LIVETV").getString("data");

            boolean issueTokenInvalide = (status != null && (status.equalsIgnoreCase("error"))) && !isTokenInvalid;

            if (issueTokenInvalide){
                Helper.toast(context, "O token do Aplicativo não é válido");
            }

            return issueTokenInvalide;
        } catch (Exception e){
            return false;
        }
    }

    public static FirebaseUser getCurrentUser(){
        return AuthHelper.getAuth().getCurrentUser();
    }

    /**
     * "open" saves the token after validation and "close" clears it. Any other action stores
     * nothing, but launchMain still opens MainActivity with the running marker.
     */
    public static void handleSessionAction(Context context, String token, String sessionAction, boolean launchMain) {

        if (sessionAction.equals("open")) {
            AuthHelper.saveToken(context, token,"open");

        } else if (sessionAction.equals("close")) {
            AuthHelper.saveToken(context, "", "close");
        }

        if (launchMain){
            AuthHelper.openActivity(context, MainActivity.class, true);
        }
    }

    /**
     * Anonymous Firebase users count as logged in.
     */
    public static boolean isLoggedIn(){

        return AuthHelper.getCurrentUser() != null;
    }
}
