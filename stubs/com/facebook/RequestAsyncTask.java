// Stand-in for the Facebook SDK 3.x: RequestAsyncTask, runs stand-in Graph requests off the main thread and
// calls their callbacks on it (no network).
package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    @Override
    protected List<Response> doInBackground(Void... params) {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : requests) {
            // run() answers locally, where the SDK's task sends the requests over the network.
            responses.add(request.run());
        }
        return responses;
    }

    @Override
    protected void onPostExecute(List<Response> responses) {
        for (Response response : responses) {
            if (response.getRequest().callback != null) {
                response.getRequest().callback.onCompleted(response);
            }
        }
    }
}
