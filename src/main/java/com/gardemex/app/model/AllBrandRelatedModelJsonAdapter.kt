package com.gardemex.app.model
